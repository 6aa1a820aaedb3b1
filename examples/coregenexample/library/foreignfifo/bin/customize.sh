#!/bin/sh
# Customizer of the sample foreign core. Called as: customize.sh -p <project folder>.
# Reads <project folder>/customizeexe.args
# ("-ip <core folder> [-action GENERATE|CANCEL] [-depth N]") and writes the user's choice and
# the core's parameters to <project folder>/coreargs.dat, or the error to coreerr.dat.
proj="$2"
set -- $(cat "$proj/customizeexe.args")
action=GENERATE
depth=16
while [ $# -gt 0 ]; do
    case "$1" in
        -action) action="$2"; shift;;
        -depth) depth="$2"; shift;;
    esac
    shift
done
case "$depth" in
    16|32|64|128|256) ;;
    *) echo "Depth $depth is not a power of two from 16 to 256." > "$proj/coreerr.dat"; exit 1;;
esac
cat > "$proj/coreargs.dat" <<END
Action=$action
Component_Name=fifo${depth}x8
Depth=$depth
Width=8
END
