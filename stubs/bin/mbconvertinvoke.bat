#!/bin/bash
# Stand-in, for this machine, of mbconvertinvoke.bat: the Windows batch file that MBConvertInvoker
# rewrites in the program's working folder before each run, with the one line
#   start /MIN /WAIT .\MBCONVERT\mbconvert.exe  -s "<source>" -o "<destination folder>"
#     [-b "<batch code>" -q "<sequence code>"] -r<n> <compression>;<brightness>;<edge>;<width>;<height>
#     ... -d "<LPS folder>"
# and then runs by name with no arguments. mbconvert (a maker of JPEGs) cannot be had: this script
# reads the arguments from the file the program wrote in the working folder and hands each -r level
# on to ImageMagick's convert, which makes
#   <destination folder>/Size<n>/<LPS folder>/<batch code><n><sequence code>.jpg
# (<source name>.jpg when there is no -b) from the first image of the source: <edge> pixels cut
# from each side, resized to exactly <width>x<height>, <brightness> (-256 to 256, on the 0 to 255
# scale) added to every sample, at JPEG quality 100 - <compression>. The exit code is the last
# failing convert's, else 0.
#
# The program runs the invoker files by name, so this folder (stubs/bin) must be on the PATH; start
# the program from any folder but this one (see imagemagickinvoke.bat).

line=$(cat mbconvertinvoke.bat) || exit 2
# xargs splits the arguments at blanks, keeping "..." together, and drops the quotes
mapfile -t args < <(printf '%s' "${line#*mbconvert.exe}" | xargs -n1 printf '%s\n')

levels=()
i=0
while [ $i -lt ${#args[@]} ]; do
	value=${args[$((i + 1))]}
	case "${args[$i]}" in
		-s) src=$value ;;
		-o) dest=$value ;;
		-b) batch=$value ;;
		-q) sequence=$value ;;
		-d) lps=$value ;;
		-r*) levels+=("${args[$i]#-r};$value") ;;
	esac
	i=$((i + 2))
done

name=$(basename "$src")
name=${name%.*}
status=0
for level in "${levels[@]}"; do
	IFS=';' read -r n compression brightness edge width height <<< "$level"
	mkdir -p "$dest/Size$n/$lps"
	if [ -n "$batch" ]; then
		file="$batch$n$sequence.jpg"
	else
		file="$name.jpg"
	fi
	percent=$(awk "BEGIN { printf \"%.4f\", $brightness * 100 / 255 }")
	convert "$src[0]" -shave "${edge}x${edge}" -resize "${width}x${height}!" \
		-evaluate Add "$percent%" -quality $((100 - compression)) "$dest/Size$n/$lps/$file" || status=$?
done
exit $status
