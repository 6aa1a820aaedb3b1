import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The chip viewer's readers, data files and model: the fitted and unfitted sample designs, the
 * device data in epld/data and the stand-in dumpngdio.
 */
public class ChipViewerModelTest
  {
  private static final String SAMPLES="src/test/resources/chipviewer/";

  @Rule
  public TemporaryFolder m_tmp=new TemporaryFolder();

  private DeviceList m_devList;

  @Before
  public void SetUp()
    {
    Environment.SetEllarelEnv(new File("").getAbsolutePath());
    Environment.SetMYEllarelEnv("stubs");
    Environment.SetPlatformEnv("lin");
    m_devList=new DeviceList();
    assertTrue(m_devList.Read());
    }

  private static String Sample(String name)
    {
    return(new File(SAMPLES+name).getAbsolutePath());
    }

  private static String Names(InputDataArray a)
    {
    StringBuffer s=new StringBuffer();
    for (int i=0; i<a.RetSize(); i++)
      s.append(a.RetElementAt(i).RetName()).append(' ');
    return(s.toString().trim());
    }

  // A fitted design read into a Network of instances of the right kinds with their nodes
  @Test
  public void ReadsFittedDesign() throws Exception
    {
    Network n=new ReadNDS().Read(Sample("counter.nds"), m_devList);
    assertNotNull(n);
    assertEquals("counter", n.RetName());
    assertEquals(44, n.RetDevice().RetPads().RetSize());

    Instance a=n.RetInstanceWithName("A_IBUF");
    assertNotNull(a.RetInputInstance());
    assertNull(a.RetMacroCellInstance());
    assertEquals("2", a.RetPin());
    assertEquals("A", a.RetInputs().RetElementAt(0).RetName());
    assertEquals(Node.PrimaryInputNodeType, a.RetInputs().RetElementAt(0).RetType());
    assertNotNull(n.RetInstanceWithName("UIM_B").RetUimInstance());
    assertNotNull(n.RetInstanceWithName("Q0_OBUF").RetOutputInstance());
    assertEquals(Node.PrimaryOutputNodeType, n.RetInstanceWithName("Q0_OBUF").RetOutputs().RetElementAt(0).RetType());

    // macrocells by function block and slot, each with the parts the file gives
    MacroCellInstance y=n.RetMCInstance(0, 7);
    MacroCellInstance q0=n.RetMCInstance(1, 0);
    assertEquals("Y_MC", y.RetName());
    assertEquals("Q0_MC", q0.RetName());
    assertNull(n.RetMCInstance(0, 0));
    assertEquals(4, q0.RetInputs().RetSize());
    assertEquals("Q0_F", q0.RetInputs().RetElementAt(3).RetName());
    assertTrue(q0.RetOutputs().RetElementAt(1).RetOutput().IsEqual(MacroCellInstance.MC_FBK));
    // a node shared by instances is one node
    assertSame(q0.RetInputs().RetElementAt(0), y.RetInputs().RetElementAt(0));
    assertEquals("Y_U", q0.RetPtermNode(MacroCellInstance.MC_UIM).RetName());
    assertEquals("B_U", n.RetFBInstance(1).RetRoutedNodeAt(1).RetName());
    assertEquals("24", n.RetFBInstance(1).RetRoutedPinAt(3));
    // a slot past the end pads up to it and no further; a slot left empty gives null
    assertEquals(5, n.RetFBInstance(0).RetNumOfInputs());
    assertEquals(8, n.RetFBInstance(0).RetNumOfMacroCells());
    assertEquals(4, n.RetFBInstance(1).RetOrderedInputs().RetSize());
    File gap=m_tmp.newFile("gap.nds");
    String nds=new String(Files.readAllBytes(new File(Sample("counter.nds")).toPath()));
    Files.write(gap.toPath(), nds.replace("FOOBAR1_ 0 A_I 2 1 B_I 3", "FOOBAR1_ 0 A_I 2 2 B_I 3").getBytes());
    FBInstance fb=new ReadNDS().Read(gap.getPath(), m_devList).RetFBInstance(0);
    assertNull(fb.RetRoutedNodeAt(1));
    assertNull(fb.RetRoutedPinAt(1));
    assertEquals("B_I", fb.RetRoutedNodeAt(2).RetName());

    // an unknown device gives no network
    File bad=m_tmp.newFile("bad.nds");
    Files.write(bad.toPath(), "NDS_INFO 1 XC9599-15-PC44 XC9599-15-PC44\nNETWORK bad\n".getBytes());
    assertNull(new ReadNDS().Read(bad.getPath(), m_devList));
    }

  // What the macrocell window shows, its equation and its inputs
  @Test
  public void MacroCellEquationAndInputs()
    {
    Network n=new ReadNDS().Read(Sample("counter.nds"), m_devList);
    MacroCellInstance q0=n.RetMCInstance(1, 0);

    assertEquals("Q0.D = A_I * /Y_U + B_U * Q0_F + /A_I * Y_U * /Q0_F", q0.RetEquation());
    assertEquals("Y.D = A_I * B_I", n.RetMCInstance(0, 7).RetEquation());

    // from a pin, from a UIM, from another macrocell through the UIM; the feedback is left out
    StringArray in=new MCInputList(n, q0).RetNodes();
    assertEquals("[A, UIM_B, Y]", in.toString());
    }

  // The network dump of a fitted design
  @Test
  public void DumpsNetwork()
    {
    Network n=new ReadNDS().Read(Sample("counter.nds"), m_devList);
    ByteArrayOutputStream b=new ByteArrayOutputStream();
    n.Dump(new DataOutputStream(b));
    String d=b.toString();

    assertTrue(d.startsWith("\nNETWORK | counter\nDEVICE | XC9536-PC44 | PC44 | 15"));
    assertTrue(d.contains("\nPAD | 24 | 24 | MC0100 | I/O"));
    assertTrue(d.contains("\nFB_INSTANCE | FOOBAR2_\nOUTPUT_INSTANCE | Q0_OBUF | 0\nINPUT_NODE | Q0_Q | 4 | 8 | 0"));
    assertTrue(d.contains("\nMACROCELL_INSTANCE | Q0_MC | 0\nINPUT_NODE | A_I | 4 | 1 | 0"));
    // a macrocell with its signal, SRFF and BUF parts, one with its signal part alone
    assertTrue(d.contains("\nSIGNAL_INSTANCE | Q0_SIG"));
    assertTrue(d.contains("\nSRFF_INSTANCE | Q0_FF | 0\nINPUT_NODE | Q0.D"));
    assertTrue(d.contains("\nBUF_INSTANCE | Q0_BUF | 0\nINPUT_NODE | Q0_R | 4 | 32 | 0\nOUTPUT_NODE | Q0_Q | 4 | 8 | 0"));
    assertTrue(d.contains("\nSIGNAL_INSTANCE | Y_SIG | 0"));
    assertFalse(d.contains("\nSRFF_INSTANCE | Y"));
    assertTrue(d.contains("\nOUTPUT_NODE | Q0.D | 4 | 16 | 0\nSPPTERM | IV_TRUE | A_I | IV_FALSE | Y_U\nSPPTERM"));
    assertTrue(d.endsWith("\nFB_ORDER_OF_INPUTS | 0 | A_I | 2 | 1 | B_U | 3 | 2 | Y_U | 8 | 3 | Q0_F | 24"));
    }

  // An unfitted design through the stand-in dumpngdio, then its UCF on the part's pads
  @Test
  public void ReadsUnfittedDesignAndUcf() throws Exception
    {
    String ngdFile=Sample("counter.ngd");
    Utils.SetWorkingDir(ngdFile);
    ReadNGD ngd=new ReadNGD();
    assertTrue(ngd.Read(ngdFile));

    // the global signals are taken out of the plain inputs
    assertEquals("A B", Names(ngd.RetData(1)));
    assertEquals("Q0 Y", Names(ngd.RetData(2)));
    assertEquals("DATA", Names(ngd.RetData(4)));
    assertEquals("CLK", Names(ngd.RetData(16)));
    assertEquals("EN", Names(ngd.RetData(32)));
    assertEquals("CLR", Names(ngd.RetData(64)));
    assertFalse(new File(Utils.GetWorkingDir(), "temp0000.ngd").exists());
    // register blocks are kept as the other kinds are
    File reg=m_tmp.newFile("reg.ngd");
    Files.write(reg.toPath(), "INPUT A\nREGISTER Q0_FF\n".getBytes());
    Utils.SetWorkingDir(reg.getPath());
    ReadNGD regNgd=new ReadNGD();
    assertTrue(regNgd.Read(reg.getPath()));
    assertEquals("Q0_FF", Names(regNgd.RetData(8)));
    Utils.SetWorkingDir(ngdFile);

    DeviceStat dev=m_devList.RetDevices().RetDevice("XC9536-PC44");
    assertTrue(new ReadDevice().Read(dev));
    PadArray pads=dev.RetPads();
    File temp=new File(Utils.GetWorkingDir(), ReadUCF.UCF_TEMP_FILE);
    try
      {
      InputDataArray placed=new ReadUCF().Read(ngdFile, pads, ngd, new InputData("PROHIBIT", 128), Sample("counter.ucf"));
      assertEquals("A B CLK Y Q0 DATA", Names(placed));
      assertEquals("A", pads.RetPadWithPin("2").RetData().RetName());
      assertEquals(16, pads.RetPadWithPin("5").RetData().RetType());
      assertEquals(128, pads.RetPadWithPin("11").RetData().RetType());
      assertNull(pads.RetPadWithPin("1").RetData());
      assertEquals("FAST", ngd.RetDataWithName("Q0").RetSlewRate());
      assertEquals("SLOW", ngd.RetDataWithName("Y").RetSlewRate());
      // the unsupported line is kept for the save
      assertEquals("TIMESPEC TS01 = FROM:PADS:TO:PADS:20;\n", new String(Files.readAllBytes(temp.toPath())));
      // FAST after another constraint on the line
      File fast=m_tmp.newFile("fast.ucf");
      Files.write(fast.toPath(), "NET Y TNM=OUTS FAST;\n".getBytes());
      new ReadUCF().Read(ngdFile, pads, ngd, null, fast.getPath());
      assertEquals("FAST", ngd.RetDataWithName("Y").RetSlewRate());
      // the design's own .ucf is read when none is named; there is none here
      assertNull(new ReadUCF().Read(m_tmp.getRoot()+"/none", pads, ngd, null, null));
      }
    finally
      {
      temp.delete();
      }
    }

  // The five data readers give the whole device from the data files
  @Test
  public void ReadsDeviceData()
    {
    assertArrayEquals(new String[] {"XC9536-PC44"}, m_devList.RetDevList());
    DeviceStat dev=m_devList.RetDevices().RetDevice("XC9536-10-PC44");
    assertEquals("[15, 10]", dev.RetSpeed().toString());

    assertTrue(new ReadDevice().Read(dev));
    PadArray pads=dev.RetPads();
    assertEquals(44, pads.RetSize());
    assertEquals(34, dev.RetNumOfInputs());
    assertEquals(34, dev.RetNumOfOutputs());
    assertEquals(3, dev.RetNumOfCLKs());
    assertEquals(2, dev.RetNumOfOEs());
    assertEquals(1, dev.RetNumOfSRs());
    assertTrue(pads.RetPadWithPin("10").IsConstant());
    // a file that cannot be opened has no lines
    TokenStream none=new TokenStream(new File(m_tmp.getRoot(), "none"));
    assertFalse(none.GetLine());
    none.Close();

    ChipLayoutGUI chip=new ReadLayout().Read(dev.RetDevice(), pads);
    assertEquals(2, chip.RetFBLayouts().RetSize());
    int withPad=0;
    for (int fb=0; fb<2; fb++)
      {
      MCLayoutArray mcs=chip.RetFBLayouts().RetElementAt(fb).RetMCLayouts();
      assertEquals(18, mcs.RetSize());
      for (int mc=0; mc<18; mc++)
        if (mcs.RetElementAt(mc).RetPad()!=null)
          withPad++;
      }
    assertEquals(34, withPad);
    assertEquals("24", chip.RetFBLayouts().RetElementAt(1).RetMCLayouts().RetElementAt(0).RetPad().RetPin());

    MacroCellInfoGUI info=new ReadMacroCell().Read();
    assertNotNull(info.m_macrocell);
    assertEquals(3, info.m_clk.RetSize());
    assertEquals(3, info.m_impDown.RetSize());
    assertEquals(2, info.m_bufTrstToGlobal.RetSize());
    assertEquals(new java.awt.Point(355, 290), info.m_bufTrstToGlobal.RetElementAt(0));

    PackageGUI pkg=new ReadPackage().Read(dev);
    assertNotNull(pkg.RetID());
    PackageGUISide[] sides={pkg.RetFrontSide(), pkg.RetBackSide()};
    for (int s=0; s<2; s++)
      {
      PackageGUIPinArray pins=sides[s].RetPinArray();
      assertEquals(44, pins.RetSize());
      java.util.HashSet<String> seen=new java.util.HashSet<String>();
      for (int i=0; i<pins.RetSize(); i++)
        seen.add(pins.RetElementAt(i).RetPad().RetPin());
      assertEquals(44, seen.size());
      }
    }
  }
