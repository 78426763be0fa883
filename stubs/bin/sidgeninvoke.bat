#!/bin/sh
# Stand-in, for this machine, of sidgeninvoke.bat: the Windows batch file that SidGenerator writes
# ("start /MIN /WAIT compro.exe -i %1 -o %2 -n %3 -c %4 -g %5 -w %6") and runs by name with the
# arguments source TIFF, destination .sid, zoom levels, compression ratio, gamma, weight.
# The MrSID encoder (compro) cannot be had. This plain stand-in copies the source TIFF to the .sid
# path (the file is a TIFF, not a MrSID file) and ignores the encoder settings; the copy's exit
# code is the result.
#
# The program runs the invoker files by name, so this folder (stubs/bin) must be on the PATH; start
# the program from any folder but this one (see imagemagickinvoke.bat).
exec cp "$1" "$2"
