-- Simulation model of the sample fixed core: a 4-bit register.
LIBRARY ieee;
USE ieee.std_logic_1164.ALL;

ENTITY fixedreg IS
  PORT (
    CLK : IN std_logic;
    D : IN std_logic_vector(3 DOWNTO 0);
    Q : OUT std_logic_vector(3 DOWNTO 0));
END fixedreg;

ARCHITECTURE behavior OF fixedreg IS
BEGIN
  PROCESS (CLK)
  BEGIN
    IF rising_edge(CLK) THEN
      Q <= D;
    END IF;
  END PROCESS;
END behavior;
