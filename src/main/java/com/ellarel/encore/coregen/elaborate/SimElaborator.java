/*
 * Elaborates a parametric simulation core. doElaborate obtains the core's design object, creating
 * one from the core class when none is available, and requires it to be a ParametricSim. It then
 * records the behavior map and component name, maps and checks the user's customization
 * parameters, and runs the base elaboration. coreSim holds the sim only while doElaborate runs, so
 * addGenerators, computePortSizes and customizeSim, which read it, need it set at that point.
 * addGenerators picks output generators from the user's selection in a fixed product order. Port
 * definitions are built once from the sim's ports and cached for generators such as the XSF
 * writer, and both getOutputer overloads share one Output object.
 */
package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.coregen.exception.OverwriteFileException;
import com.ellarel.encore.coremgr.exception.GetClassFileException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.library.IPCore;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.PropertyManager;
import com.ellarel.sim.base.BaseSim;
import com.ellarel.sim.base.GuiSimMapInterface;
import com.ellarel.sim.base.ParametricSim;
import com.ellarel.sim.base.Port;
import com.ellarel.sim.dialog.DefaultSimCustomizerPanel;
import com.ellarel.sim.exception.SimPRCException;
import com.ellarel.sim.netlisters.Output;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class SimElaborator extends Elaborator
{
	/**
	 * Prefix of the message keys; each reported error appends its own msgId suffix.
	 */
	public static final String mikp = "message.encore.coregen.elaborate.SimElaborator.";
    /**
     * The sim being elaborated; set in doElaborate and reset to null at the end of a successful
     * run.
     */
    ParametricSim coreSim;
    /**
     * PortDef entries, one per sim port, built lazily by computePortSizes.
     */
    protected Vector portDimensions;
    /**
     * The core's behaviorMap property, or null when the property is absent or empty.
     */
    protected String behaviorMap;
    /**
     * Shared by both getOutputer overloads; created on first use and given a new name on later
     * calls.
     */
    Output outputer;

    public void doElaborate(IPCore core) throws ElaborateException, OverwriteFileException
    {
        // Set the persistent design object for elaboration to null to ensure that
        // When re-running elaboration(regenerating cores), a new design object is always obtained.
        core.setDesignObject(null);
        // Init sim states for implementation generation.
        BaseSim.initForImplement();

        // Clear previously set sim properties
        PropertyManager.clearSimProperties();

        // Get existing design object, otherwise create one from the core class.
        Object designObject = null;
        // When no design object is available, the core class is loaded and instantiated through
        // its no-argument constructor. Each failure is reported under its own message key and
        // turned into an ElaborateException.
        if( ( designObject = core.getDesignObject() ) == null )
        {
            MessageManager.debugMsg( new StringBuffer("\nCan't get existing design object for elaboration of " )
                .append( ((IPProperty) core).getValue( "module" ))
                .append( ". Using class loader....\n" )
                .toString() );
            Class coreClass = null;
            try
            {
                coreClass = core.getCoreClass();
            } catch (GetClassFileException e)
            {
				MessageManager.displayMessage(
					mikp + "msgId0",
					1,
                    "Failure to get Sim core from IP module {0}. GetClassFile " +
                    " exception thrown.",
                    ((IPProperty) core).getValue( "module" ));
                throw new ElaborateException();
            } catch (EncoreException e)
            {
				MessageManager.displayMessage(
					mikp + "msgId1",
					1,
                    "Failure to get Sim core from IP module {0}. Encore "+
                    " exception thrown.",
                    ((IPProperty) core).getValue( "module" ));
                throw new ElaborateException();
            }

            if (coreClass == null)
            {
				MessageManager.displayMessage(
					mikp + "msgId2",
					1,
                    "NULL Core class returned from IPCore.");
                throw new ElaborateException();
            }

            // Create instance of the core
            try
            {
                designObject = coreClass.newInstance();
            } catch (InstantiationException e)
            {
				MessageManager.displayMessage(
					mikp + "msgId3",
					1,
                    "SimElaborator constructor: InstantiationException {0} thrown attempting to create core instance for module {1}.",
                    e.toString(),
                    ((IPProperty) core).getValue( "module" ) );
                throw new ElaborateException();
            } catch (IllegalAccessException e)
            {
				MessageManager.displayMessage(
					mikp + "msgId4",
					1,
                    "SimElaborator constructor: IllegalAccessException {0} thrown attempting to create core instance for module {1}.",
                    e.toString(),
                    ((IPProperty) core).getValue( "module" ));
                throw new ElaborateException();
            } // try-catch
        } // if

        // The type check covers both an existing object and a newly created one, because the rest
        // of elaboration uses the object only through the ParametricSim type.
        if ( !( designObject instanceof ParametricSim) )
        {
			MessageManager.displayMessage(
				mikp + "msgId5",
				1,
                "SimElaborator constructor: Core class returned from IPCore is NOT a ParametricSim.");
            throw new ElaborateException();
        } // if
        coreSim = (ParametricSim) designObject;
        setBehaviorMapStr(core);
        // The rule check messages below name the component, so its name is set first.
        setCompName();

        // Apply any customization prior to elaboration
        try
        {
            // Customization failures are reported a second time, now with the module name, and the
            // original exception is rethrown.
            customizeSim();
        } catch (ElaborateException e)
        {
			MessageManager.displayMessage(
				mikp + "msgId6",
				1,
                "SimGenerator: Failure to set Sim customization parameters for core {0}",
                ((IPProperty)core).getValue("module"));
            throw e;
        } // try-catch

        // The base elaboration runs only after the sim has been customized and checked. Clearing
        // coreSim afterwards means the methods that read it find null until the next doElaborate.
        super.doElaborate(core);
        coreSim = null;
    } // doElaborate()


    public void addGenerators() throws ElaborateException
    {
        Vector productOrder = getOrderedProducts();
        Vector productsToGen = getUserOutputProducts();

        // The user list is always searched with lower-cased names, so entries match only in lower
        // case; an empty or missing selection stops elaboration.
        if (productsToGen == null || productsToGen.isEmpty() )
        {
			MessageManager.displayMessage(
				mikp + "msgId7",
				1,
                "SimElaborate: No user output products have been specified.");
            throw new ElaborateException();
        }

        boolean haveImp = false;
        boolean haveFound = false;
        boolean haveView = false;

        if ( productsToGen.contains( "ImpNetlist".toLowerCase() ) ) haveImp =  true;
        if ( productsToGen.contains( "FoundationSym".toLowerCase() ) ) haveFound =  true;
        if ( productsToGen.contains( "ViewSym".toLowerCase() ) ) haveView =  true;

        boolean isMentorVendor = false;
        String userFlowVendor = getUserFlowVendor();
        // The vendor match is case-sensitive against lower-case mentor, so a vendor string that
        // contains the word only with a capital M does not set the flag.
        if ((userFlowVendor != null)&&(userFlowVendor.indexOf("Mentor".toLowerCase()) != -1))
        {
            isMentorVendor = true;
        }

        // The symbol products depend on the implementation netlist, but selecting one without it
        // only produces a message; their generators are still added.
        if ( haveFound && !haveImp)
        {
			MessageManager.displayMessage(
				mikp + "msgId8",
				1,
				"The Foundation Symbol output has been selected, but the Implementation Netlist output has not been selected. The Foundation output product requires the Implementation netlist outputs.");
        }

        if ( haveView && !haveImp)
        {
			MessageManager.displayMessage(
				mikp + "msgId9",
				1,
				"The Viewlogic Symbol output has been selected, but the Implementation Netlist output has not been selected. The Viewlogic output product requires the Implementation Netlist outputs.");
        }

	    Generator gen = null;
        // Add generators in product order for each product the user selected
        for ( int orderCnt = 0; orderCnt < productOrder.size(); orderCnt++ )
        {
            String product = (String) productOrder.elementAt( orderCnt );
            int userIndex = productsToGen.indexOf( product.toLowerCase(), 0 );
            if ( userIndex == -1 ) continue;
            String generatorName = (String)productsToGen.elementAt( userIndex );

            if ( generatorName.equalsIgnoreCase( "ImpNetlist") )
            {
                ImpNetlistGenerator ing = new ImpNetlistGenerator( this, coreSim);
                ing.addNetlistGenerator();
                // The implementation netlist generator carries the symbol sub-generators: VHX
                // output when Viewlogic symbols are selected, and XSF output when Foundation
                // symbols are selected or the vendor is Mentor. For example, impnetlist and
                // verilogsim with vendor mentor give a netlist generator with XSF plus a Verilog
                // generator, in productOrder's order.
                if ( haveView ) ing.addVHXGenerator();
                if ( haveFound || isMentorVendor ) ing.addXSFGenerator();
                gen = ing;
                generators.addElement( gen );
            } else if ( generatorName.equalsIgnoreCase( "VHDLSim" ) )
            {
                gen = new VHDLOutputGenerator( this, coreSim );
                generators.addElement( gen );
            } else if ( generatorName.equalsIgnoreCase( "VerilogSim" ) )
            {
                gen = new VerilogOutputGenerator( this, coreSim );
                generators.addElement( gen );
            } else if ( generatorName.equalsIgnoreCase( "FoundationSym" ) )
            {
                gen = new FoundationGenerator( this );
                generators.addElement( gen );
            } else if ( generatorName.equalsIgnoreCase( "ViewSym" ) )
            {
                gen = new ViewlogicGenerator( this );
                generators.addElement( gen );
            } // if
        }  // for
    } // addGenerators()

	public void computePortSizes() throws ElaborateException
	{
		portDimensions = new Vector(20);

		Enumeration e = coreSim.portElements();
		while (e.hasMoreElements())
		{
			Port port = (Port) e.nextElement();
			// Port type 1 is output, 2 and 3 are bidirectional; anything else is input
			String portDirection = "I";
			if (port.getPortType() == Port.OUTPUT)	portDirection = "O";
			if ((port.getPortType() == Port.INOUT)||(port.getPortType() == Port.BUFFER)) portDirection = "B";

			PortDef pInfo = null;
			if (port.isBus())
			{
				// A bus defaults to width-1 down to 0 and uses the sim's range only when exactly
				// one range is defined. Width 8 gives 7 to 0, while a single range {15, 8} gives
				// 15 to 8; zero or several ranges keep the default.
				int busStart = port.getWidth() -1;
				int busEnd = 0;
				int [][] busRanges = port.getBusRanges();
				switch (busRanges.length)
				{
					case 1:
						busStart = busRanges[busRanges.length - 1][0];
						busEnd = busRanges[busRanges.length - 1][1];
						break;
					default:
				}
				// Bus entries receive the direction through setDirection, while scalar entries
				// receive it through the constructor.
				pInfo = new PortDef( port.getName(), new Integer(busStart), new Integer(busEnd) );
				pInfo.setDirection(portDirection);
			} else
			{
		        pInfo = new PortDef( port.getName(), portDirection );
			}
			portDimensions.addElement(pInfo);
		} // while
		// A core without ports ends elaboration with an error naming the component.
		if (portDimensions.size() == 0)
		{
			MessageManager.displayMessage(
				mikp + "msgId10",
				1,
				"SimElaborator.computePortSizes(): Core {0} has no ports.", compName);
            throw new ElaborateException();
		}
	} // computePortSizes()


    public Vector getPortDimensions() throws ElaborateException
	{
		// Computed on the first call only; every later call returns the same cached vector, since
		// nothing in this class resets it between elaborations.
		if(portDimensions == null)
		{
			computePortSizes();
		}
		return portDimensions;
	} // getPortDimensions()


    /**
     * Create the construction Output object or set it to new name
     * @param netName The name of the target implementation netlist
     * @return Reference to the Output netlist object.
     */
    public Output getOutputer(String netName) throws ElaborateException
    {
        if ( netName == null )
        {
			MessageManager.displayMessage(
				mikp + "msgId11",
				1,
				"NULL file name supplied to SimElaborator.getOutputer().");
            throw new ElaborateException();
        }
        // Only one Output exists per elaborator: the first call creates it, and later calls point
        // it at the new netlist name.
        if ( outputer == null )
        {
            outputer = new Output( netName );
        } else
        {
            outputer.setOutput( netName );
        }

        return outputer;
    } // getOutputer()


	/**
	 * Fetches the construction Output object or sets it to new name, with option of setting
	 * the encode behaviors 
	 * @param netName The name of the target implementation netlist
     * @param encode set the Output object to encode
	 * @return Reference to the Output netlist object.
	 */
	public Output getOutputer(String netName, boolean encode) throws ElaborateException
	{
		 if ( netName == null )
		 {
			MessageManager.displayMessage(
				mikp + "msgId12",
				1,
				"NULL file name supplied to SimElaborator.getOutputer().");
			throw new ElaborateException();
		 }
        // Without encoding, this branch behaves exactly like the single-argument overload.
        if( !encode )
        {
        	MessageManager.debugMsg("Getting new output in SimElab...no Encode");
		
			if ( outputer == null )
			{
				outputer = new Output( netName );
			} else
			{
				outputer.setOutput( netName );
			}
        } else
        {
        	MessageManager.debugMsg("Getting new output in SimElab...no Encode");
			// In encode mode the Output is created without a name, switched to encoding, and only
			// then given the netlist name.
			if ( outputer == null ) 	
			{
				outputer = new Output( );
			}
            if(outputer == null)
            {
                MessageManager.displayMessage(
                    mikp + "msgId13",
                    1,
                    "NULL Output instance returned in SimElaborator.getOutputer().");
                throw new ElaborateException();
            } // if
			outputer.setEncodeOutput(true);	
	      	outputer.setOutput( netName );
        } // if encode

		 return outputer;
	} // getOutputer()

    /**
     * Stores the behaviorMap property of the IP core.
     *
     * If no behavior map is set for the core, the behaviorMap is set
     * to null.
     */
    private void setBehaviorMapStr( IPCore ipcore)
    {
        // A null core leaves any earlier behaviorMap value in place.
        if ( ipcore == null )
        {
            MessageManager.debugMsg("In setBehaviorMap(): ipcore is NULL" );
            return;
        } // if null

        behaviorMap = ((IPProperty) ipcore).getValue( "behaviorMap" );
        if ( ( behaviorMap == null )||( behaviorMap.equals( "" ) ) )
        {
            MessageManager.debugMsg("BEHAVIORMAP is null or empty string. Setting to null." );
            behaviorMap = null;
        } // IF

        return;
    } // setBehaviorMapStr()


    /**
     * Method getBehaviorMap ...
     *
     * @return String -- The behavior map set for this core. May be NULL if no behavior
     *                   map is set for the module.
     */
    public String getBehaviorMap( )
    {
        return behaviorMap;
    }


    protected void setCompName( )
    {
        // The name is looked up only while compName is unset, so a name chosen once is kept for
        // later elaborations by this instance. A missing or empty Component_Name property produces
        // a warning and the default name.
        if ( compName == null )
        {
            String name = PropertyManager.getCoreProperty( "Component_Name" );
			if ( ( name == null) || ( name.equals( "" ) ) )
            {
				MessageManager.displayMessage(
					mikp + "msgId14",
					0,
					"WARNING: Attempt to set core name for module failed. No name has been assigned by the user.");
				name = Elaborator.DEFAULTCOMPNAME;
            } //if

            compName = name;
        } // if
        MessageManager.debugMsg( new StringBuffer( "SimElaborator.setCompName: " )
            .append( compName )
            .toString() );

        return;
    }

	/**
	 * This method is called during elaboration.
	 */
    private void customizeSim() throws ElaborateException
    {
        MessageManager.debugMsg( "SimElaborator.customizeSim()..." );

        Object userCustomizer = null;
        try
        {
            // The sim's own panel is preferred, and a default panel is built around the sim when
            // it supplies none. Any exception here is reported and becomes an ElaborateException.
            userCustomizer = coreSim.getCustomizerPanel();
            if ( userCustomizer == null )
            {
                userCustomizer = new DefaultSimCustomizerPanel( coreSim);
            } //if
        } catch (Exception e)
        {
			MessageManager.displayMessage(
				mikp + "msgId15",
				1,
				"Exception thrown getting customizer panel. {0}",
				e.toString());
            throw new ElaborateException();
        } //try-catch

        if ( userCustomizer == null )
        {
			MessageManager.displayMessage(
				mikp + "msgId16",
				1,
				"Error getting core customizer panel. Null panel returned.");
            throw new ElaborateException();
        } // IF

        // The panel must implement GuiSimMapInterface, because that interface supplies the mapping
        // from user properties to sim properties.
        if ( !(userCustomizer instanceof GuiSimMapInterface ) )
        {
			MessageManager.displayMessage(
				mikp + "msgId17",
				1,
					"Illegal class of customizer panel returned in customizeSim().");
            throw new ElaborateException();
        } //if
        // Set Sim parameters from user supplied properties
        Properties props = PropertyManager.getAllCoreProperties();
        MessageManager.debugMsg( "\nUser supplied CORE parameters: " );
        MessageManager.debugMsg(
            new StringBuffer( "   " )
                .append( props.toString() )
                .toString() );

        Properties simProps = null;
        try
        {
            // Rule-check failures raised while mapping carry their own text, which is put into the
            // message; when there is none, an empty string is used.
            simProps = ((GuiSimMapInterface)userCustomizer).mapGuiParamToSim( props );
        }catch( SimPRCException e )
        {
            String errMsg = e.getErrorMsg();
            if( errMsg == null )
            {
                errMsg = "";
            } // if

			MessageManager.displayMessage(
				mikp + "msgId18",
				1,
				"Customization parameter rule checks failed. Terminating core elaboration: {0}",
				errMsg);
	        throw new ElaborateException();
        } // try-catch
        // An empty mapping counts as an error, not as a core with no customization.
        if ( ( simProps == null )||( simProps.size() == 0 ) )
        {
			MessageManager.displayMessage(
				mikp + "msgId19",
				1,
				"Error getting sim customization properties. List is null or empty.");
            throw new ElaborateException();
        } //if

        // Optional debug dump of the sim parameters
        String dumpOn = System.getProperty( "DUMPSIMPARAMETERS", "false" );
        if ( dumpOn.equals("true") )
        {
            Vector params = coreSim.getParams();
            MessageManager.displayMessage( 2, "\n# SIMPARAMETER DUMP" );
            MessageManager.displayMessage( 2, new StringBuffer( "SIMPARAMATERS: " )
                .append( params.toString() )
                .toString() );
        }

        // use Sim properties to configure Sim during generation
        PropertyManager.setSimProperties( simProps );

        // ok, now check the customized parameters against restrictions
        String checkMessage = null;
        try
        {
            // An exception from checkParams only produces a warning and leaves checkMessage null,
            // so elaboration continues. A non-null message is a rule violation and stops
            // elaboration.
            checkMessage = coreSim.checkParams( );
        } catch( Exception e )
        {
				MessageManager.displayMessage(
					mikp + "msgId20",
					0,
					"SimGenerator: Failure to properly check Sim customization parameters for core {0}",
						compName);
		}
        if ( checkMessage != null )
        {
			MessageManager.displayMessage(
				mikp + "msgId21",
				1,
				"SimGenerator: Sim parameter rules violations have been detected for core {0}: {1}.",
  				compName, checkMessage);
            throw new ElaborateException();
        }
    } // customizeSim()
} // SimElaborator
