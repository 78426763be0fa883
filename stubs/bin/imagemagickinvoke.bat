#!/bin/sh
# Stand-in, for this machine, of imagemagickinvoke.bat: the Windows batch file that
# ImageMagickInvoker writes ("start /MIN /WAIT .\ImageMagick\convert.exe -filter %1 -resize %2 %3 %4")
# and runs by name with the arguments filter, size (e.g. 1546x1546), source file, destination file.
# This one runs ImageMagick's real convert with them; its exit code is the result.
#
# The program runs the invoker files by name, so this folder (stubs/bin) must be on the PATH. The
# program also writes its own Windows files of these names into its working folder (this one runs
# instead, the PATH being searched, not the working folder): start the program from any folder
# but this one, or it overwrites these scripts.
exec convert -filter "$1" -resize "$2" "$3" "$4"
