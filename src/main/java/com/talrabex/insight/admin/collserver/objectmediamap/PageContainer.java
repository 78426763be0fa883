/*
 * Splits a result list into pages of 50 and tracks the current page's number, zero-based start
 * index and length. setResults stores the list, recalculates the cached page count and moves to
 * page one. setPage, prevPage, nextPage and setStart change the position only when the target page
 * lies between 1 and the cached count; other requests leave the state as it was. getPage copies
 * the current slice into a new Vector, and getRangeData and getPageData turn the position into
 * display text.
 */
package com.talrabex.insight.admin.collserver.objectmediamap;

import com.talrabex.insight.server.Debug;

import java.util.List;
import java.util.Vector;

public class PageContainer
{
	/////////// debugOut() overloads /////////////

	public static void debugOut(String s)
	{
		Debug.debugOut("PageContainer: " + s, 2);
	}

	/////////////////////////////////////

	protected static final int PAGE_SIZE = 50;

	protected String objectType = "";
	protected List results;
	protected int resultCount = 0;
	protected int start = 0;
	protected int length = PAGE_SIZE;
	protected int page = 1;
	protected int totalPages = 1;

	public PageContainer(String objectType)
	{
		this.objectType = objectType;
	}

	public void setResults(List l)
	{
		results = l;
		resultCount = (results == null ? 0 : results.size());
		// The count must be recalculated before setPage(1), because setPage checks against the
		// cached count; with no results the count becomes 0, so setPage(1) does nothing and start
		// and length keep their old values.
		getPageCount(true);
		setPage(1);
	}

	public int getResultCount()
	{
		return resultCount;
	}

	/** The zero-based position of the first result on the current page. */
	public int getStart()
	{
		return start;
	}

	public void setStart(int zeroIndex)
	{
		if ((zeroIndex >= 0) && (zeroIndex < getResultCount()))
		{
			int pageNumber = getPageNumber(zeroIndex);
			setPage(pageNumber);
		}
	}

	/** The one-based position of the first result on the current page. */
	public int getPosition()
	{
		return start + 1;
	}

	/** The number of results on the current page. */
	public int getLength()
	{
		return length;
	}

	public int getPageNumber()
	{
		return this.page;
	}

	public int getPageNumber(int zeroIndex)
	{
		if (zeroIndex >= 0)
		{
			// Example: index 49 is on page 1, and index 50 is on page 2.
			return zeroIndex / PAGE_SIZE + 1;
		}
		else
		{
			return 1;
		}
	}

	public int getPageNumber(Object object)
	{
		// A null list, or an object not in the list (indexOf gives -1), maps to page 1.
		int index = (results != null ? results.indexOf(object) : -1);
		return getPageNumber(index);
	}

	/** The total number of pages for this Container. */
	public int getPageCount()
	{
		return getPageCount(false);
	}

	public int getPageCount(boolean recalculate)
	{
		if (recalculate)
		{
			// Rounds up: 120 results give 2 full pages plus a remainder of 20, so 3 pages.
			totalPages = getResultCount()/PAGE_SIZE;

			if ((getResultCount() % PAGE_SIZE) > 0)
			{
				totalPages++;
			}
		}
		return totalPages;
	}

	public void prevPage()
	{
		setPage(page - 1);
	}

	public void nextPage()
	{
		setPage(page + 1);
	}

	public void setPage(int pageNumber)
	{
		if ((pageNumber >= 1) && (pageNumber <= getPageCount()))
		{
			start = getPageStartPosition(pageNumber);
			page = pageNumber;

			// Only the last page can be short: with 120 results, page 3 starts at 100 and has
			// length 20, while every other page is capped at 50.
			length = (getResultCount() - start);

			if (length > PAGE_SIZE)
			{
				length = PAGE_SIZE;
			}
		}
	}

	/** Returns the current page. */
	public List getPage()
	{
		Vector v = new Vector(length);

		// Also bounded by results.size(), so the copy stops early if the list is shorter than
		// start + length.
		for (int i = start; (results != null) && i < (start + length) && (i < results.size()); i++)
		{
			v.add(results.get(i));
		}
		return v;
	}

	/** The starting zero-based index for a particular page number. */
	public int getPageStartPosition(int pageNumber)
	{
		if (pageNumber > getPageCount())
		{
			// Page numbers beyond the cached count map to index 0.
			return 0;
		}
		else
		{
			if (pageNumber > 1)
			{
				return (pageNumber - 1) * PAGE_SIZE;
			}
			else
			{
				return 0;
			}
		}
	}

	public String getRangeData()
	{
		StringBuffer sb = new StringBuffer(30);

		if (getResultCount() > 0)
		{
			int position = getPosition();

			sb.append(objectType + "s ");
			sb.append(position);
			sb.append(" - ");
			// Example: page 3 of 120 results gives "101 - 120 of 120", after objectType with an
			// "s" added.
			sb.append(position + getLength()- 1);
			sb.append(" of ");
			sb.append(getResultCount());
		}
		else
		{
			sb.append("No " + objectType.toLowerCase() + "s");
		}
		return sb.toString();
	}

	public String getPageData()
	{
		return getPageData(true);
	}

	public String getPageData(boolean withPageWord)
	{
		StringBuffer sb = new StringBuffer(30);

		if (getResultCount() > 0)
		{
			int pageNo = getPageNumber();
			int pageCnt = getPageCount();

			sb.append(pageNo + " of " + pageCnt);

			if (withPageWord)
			{
				// The singular "page" is used only when there is at most one page.
				sb.append(pageCnt > 1 ? " pages" : " page");
			}
		}
		return sb.toString();
	}

}
