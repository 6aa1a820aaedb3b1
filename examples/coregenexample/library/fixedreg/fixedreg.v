// Simulation model of the sample fixed core: a 4-bit register.
module fixedreg (CLK, D, Q);
  input CLK;
  input [3:0] D;
  output [3:0] Q;
  reg [3:0] Q;

  always @(posedge CLK)
    Q <= D;
endmodule
