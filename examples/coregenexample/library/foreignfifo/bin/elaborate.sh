#!/bin/sh
# Elaborator of the sample foreign core. Called as: elaborate.sh -p <project folder>.
# Reads <project folder>/elaborateexe.args ("-ip <core folder> [args]"), the core's parameters in
# <project folder>/coreargs.dat and the project settings in encoreprops.dat; writes the
# instantiation template <Component_Name>.vho, or its errors to <project folder>/coreerr.dat.
proj="$2"
value() { sed -n "s/^$1=//p" "$proj/$2" | tail -n 1; }
name=$(value Component_Name coreargs.dat)
depth=$(value Depth coreargs.dat)
width=$(value Width coreargs.dat)
case "$depth" in
    16|32|64|128|256) ;;
    *) echo "Depth must be 16, 32, 64, 128 or 256, not '$depth'." > "$proj/coreerr.dat"; exit 1;;
esac
if [ -z "$name" ]; then
    echo "No Component_Name given." > "$proj/coreerr.dat"; exit 1
fi
cat > "$proj/$name.vho" <<END
-- $name: a $depth x $width FIFO ($(cat "$proj/elaborateexe.args"))
-- bus format: $(value BusFormat encoreprops.dat)
component $name
  port (
    din : in std_logic_vector($((width - 1)) downto 0);
    wr_en, rd_en, clk : in std_logic;
    dout : out std_logic_vector($((width - 1)) downto 0);
    full, empty : out std_logic);
end component;
END
