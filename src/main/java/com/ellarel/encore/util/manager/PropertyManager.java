package com.ellarel.encore.util.manager;

import com.ellarel.encore.util.exception.InvalidPropertyException;

import java.util.Properties;

/**
 * Holds the global, project, core and sim properties of the current run.
 * <p>
 * <b>Location: </b>
 * <code>com.ellarel.encore.util.manager.PropertyManager</code>
 * <p>
 * <b>Description: </b>
 * Global properties describe the installation (COREGenPath ...), project properties the user's
 * project (ExpandedProjectPath, OutputProducts, FlowVendor, BusFormat ...), core properties the
 * customization of the core being generated (Component_Name and its parameters) and sim
 * properties the parameters of its Sim.
 */
public class PropertyManager {

    private static Properties globalProps = new Properties();
    private static Properties projectProps = new Properties();
    private static Properties coreProps = new Properties();
    private static Properties simProps = new Properties();

    /**
     * Returns a global property.
     * 
     * @throws InvalidPropertyException
     *            <br>if it is not set.
     */
    public static String getGlobalProperty(String name) throws InvalidPropertyException {
        String value = globalProps.getProperty(name);
        if (value == null) {
            throw new InvalidPropertyException();
        }
        return value;
    }

    public static void setGlobalProperty(String name, String value) {
        globalProps.setProperty(name, value);
    }

    /**
     * Returns a project property.
     * 
     * @throws InvalidPropertyException
     *            <br>if it is not set.
     */
    public static String getProjectProperty(String name) throws InvalidPropertyException {
        String value = projectProps.getProperty(name);
        if (value == null) {
            throw new InvalidPropertyException();
        }
        return value;
    }

    public static void setProjectProperty(String name, String value) {
        projectProps.setProperty(name, value);
    }

    /**
     * Returns a core property, or null when it is not set.
     */
    public static String getCoreProperty(String name) {
        return coreProps.getProperty(name);
    }

    public static void addCoreProperty(String name, String value) {
        coreProps.setProperty(name, value);
    }

    /**
     * Returns the core properties themselves.
     */
    public static Properties getAllCoreProperties() {
        return coreProps;
    }

    /**
     * Removes every core property, before a new core is customized.
     */
    public static void clearCoreProperties() {
        coreProps.clear();
    }

    public static Properties getSimProperties() {
        return simProps;
    }

    /**
     * Replaces the sim properties by the given ones.
     */
    public static void setSimProperties(Properties props) {
        simProps.clear();
        simProps.putAll(props);
    }

    public static void clearSimProperties() {
        simProps.clear();
    }
}
