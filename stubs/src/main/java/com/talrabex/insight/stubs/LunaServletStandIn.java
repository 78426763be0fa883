// Stands in for the Luna media server's servlet (/luna/servlet), which answers the maintenance
// request (an HTTP GET with ?smguid=<maintenance GUID>) that the Luna manager sends; that server
// program cannot be had. This tiny local HTTP endpoint only records (and prints) the requests it
// gets and answers each with "OK".
package com.talrabex.insight.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;

public class LunaServletStandIn
{
	protected HttpServer server;
	/** The path and query of each request, in the order they came. */
	protected List<String> requests = new Vector<>();

	/**
	 * Starts listening on localhost at the given port; 0 takes a free one.
	 */
	public LunaServletStandIn(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/luna/servlet", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			System.out.println("LunaServletStandIn: " + exchange.getRequestURI());
			byte[] body = "OK".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public List<String> getRequests()
	{
		return requests;
	}

	public void stop()
	{
		server.stop(0);
	}

	/**
	 * For a try: java -cp target/classes com.talrabex.insight.stubs.LunaServletStandIn [port]
	 */
	public static void main(String[] args) throws IOException
	{
		LunaServletStandIn standIn = new LunaServletStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("LunaServletStandIn: listening on localhost:" + standIn.getPort());
	}
}
