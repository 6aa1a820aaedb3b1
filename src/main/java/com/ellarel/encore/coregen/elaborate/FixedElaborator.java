package com.ellarel.encore.coregen.elaborate;

import com.ellarel.coreutil.message.MessageManager;
import com.ellarel.encore.coregen.exception.ElaborateException;
import com.ellarel.encore.encore.exception.EncoreException;
import com.ellarel.encore.util.library.IPProperty;
import com.ellarel.encore.util.manager.PropertyManager;

import java.io.IOException;
import java.util.Vector;

/**
 * Elaborate a fixed released core.
 *
 */
public class FixedElaborator extends Elaborator {

    /**
     * Constant representing the prefix of all messages for the error messaging system
     */
    public static final String mikp = "message.encore.coregen.elaborate.FixedElaborator.";
    /**
     * Passed to every FileCopyGenerator this class creates; nothing in this class changes it from
     * true.
     */
    private boolean tailorEdnBrackets = true;

    /**
     * Create the set of appropriate {@link Generator}s. Fixed elaborator uses symbol
     * generators for symbol products without files and a copy generator for everything
     * else.
     *
     * @throws ElaborateException
     *             Incapable of generating output products
     */
    @Override
    public void addGenerators() throws ElaborateException {

        // addGenerators needs the core set first, since the file lists come from it, so the run
        // stops here after reporting.
        if (ipCore == null) {
            /*
             * error Programmer omission of setCore
             */
            MessageManager.displayMessage(mikp + "msgId0", 1,
                    "FixedElaborate: IPCore has not been initialized.");
            throw new ElaborateException();
        }

        // Tracks whether an ImpNetlist product with files has been seen so far. Symbol products
        // are checked against it, so they only succeed when ImpNetlist comes before them in the
        // ordered products.
        boolean haveImpNetlist = false;
        Vector orderedProducts = getOrderedProducts();
        Vector userOutputProducts = getUserOutputProducts();

        /*
         * if we have a null output set were dead
         */
        if ((userOutputProducts == null) || userOutputProducts.isEmpty()) {
            /*
             * error no user output products selected
             */
            MessageManager.displayMessage(mikp + "msgId1", 1,
                    "FixedElaborate: No user output products have been specified.");
            throw new ElaborateException();
        }

        Generator gen = null;
        String currProd = null;
        Vector files = null;

        for (int i = 0; i < orderedProducts.size(); i++) {
            currProd = (String) orderedProducts.elementAt(i);
            // The product name is lowercased before the lookup, so the user list must hold
            // lowercase names; a mixed-case entry never matches and its product is skipped.
            if (userOutputProducts.indexOf(currProd.toLowerCase(), 0) != -1) {
                gen = null;
                if (currProd.equalsIgnoreCase("ImpNetlist")) {
                    haveImpNetlist = true;
                }
                files = null;
                try {
                    // An EncoreException counts as an empty file list, which sends symbol products
                    // to their own generators below; an IOException drops the product altogether.
                    files = ipCore.getFileList(currProd, true);
                } catch (EncoreException e) {
                    files = new Vector();
                } catch (IOException e) {
                    MessageManager.displayMessage(mikp + "msgId3", 1,
                            "addGenerators: IO: Unable to get file list for output product {0}.", currProd);
                    // No generator is added for this product, but the remaining products are still
                    // processed.
                    continue;
                }
                gen = null;

                // If file list was empty, use the copy generator for everything
                // except the symbol, which will use a specialized generator.
                if (files.isEmpty()) {

                    /*
                     * An empty netlist file list means there is no implementation netlist
                     */
                    if (currProd.equalsIgnoreCase("ImpNetlist")) {
                        // A selected ImpNetlist without files is no implementation netlist, so any
                        // symbol product after it fails.
                        haveImpNetlist = false;
                    }
                    gen = null;
                    // Only fileless symbol products get a dedicated generator, and only when an
                    // implementation netlist is present; otherwise the whole run fails.
                    if (currProd.equalsIgnoreCase("FoundationSym")) {
                        if (haveImpNetlist == false) {
                            // If this is a symbol and we do not have implementation
                            // netlist,
                            // then this is an error case
                            MessageManager.displayMessage(mikp + "msgId4",
                                    1,
                                    "FoundationSymbol product has been specified for fixed core {0}, but the core does not contain the required implementation netlist files.",
                                    ((IPProperty) ipCore).getValue("module"));
                            throw new ElaborateException();
                        } else {
                            // create foundation symbol generator.
                            gen = new FoundationGenerator(this);
                        }
                    } else if (currProd.equalsIgnoreCase("ViewSym")) {
                        if (haveImpNetlist == false) {
                            // If this is a symbol and we do not have implementation
                            // netlist,
                            // then this is an error case
                            MessageManager.displayMessage(mikp + "msgId5",
                                    1,
                                    "ViewlogicSymbol product has been specified for fixed core {0}, but the core does not contain the required implementation netlist files.",
                                    ((IPProperty) ipCore).getValue("module"));
                            throw new ElaborateException();
                        } else {
                            // create viewlogic symbol generator.
                            gen = new ViewlogicGenerator(this);
                        }
                    }

                }

                // Every other product lands here, including one with an empty file list, which
                // then gets a copy generator with nothing to copy.
                if (gen == null) {
                    // fall back on the copy generator
                    gen = new FileCopyGenerator(this, currProd, files, tailorEdnBrackets);
                }
                // Generators are added in ordered-product order, not in the order of the user's
                // selection.
                generators.addElement(gen);
            }
        }

    }

    /**
     * Initialize the component name for a fixed core elaboration. Use the internal module
     * name, if
     * it exists, or use a default name.
     */
    @Override
    protected void setCompName() {
        // An existing name is kept; the lookup and the Component_Name core property are set only
        // on the first call.
        if (compName == null) {
            String name = ((IPProperty) ipCore).getValue("internalModuleName");
            // A null or empty internal module name falls back to DEFAULTCOMPNAME with a warning.
            if ((name == null) || (name.equals(""))) {
                MessageManager.displayMessage(mikp + "msgId6",
                        1,
                        "Attempt to set core name for FixedElaboration run has failed. "
                                + "The name property has not been extracted from the xcd. Default name will be used.");
                name = DEFAULTCOMPNAME;
            }
            // Recorded as a core property so later steps read the same name as compName.
            PropertyManager.addCoreProperty("Component_Name", name);
            compName = name;
        }
        MessageManager.debugMsg("FixedElaborator.setCompName: " + compName);
    }

    /**
     * Return true, since this is a fixed elaborator
     * 
     * @return true since this is a fixed elaborator
     */
    @Override
    public boolean isFixedElaboration() {
        return true;
    }
}
