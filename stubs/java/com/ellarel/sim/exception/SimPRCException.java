/*
 * Stand-in for com.ellarel.sim.exception.SimPRCException of the outside simulation library that
 * parametric cores are written in (it cannot be had). Only the members the project calls are here.
 */
package com.ellarel.sim.exception;

/**
 * A parameter rule check failed.
 */
public class SimPRCException extends Exception
{
    private String errorMsg;

    public SimPRCException(String errorMsg)
    {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg()
    {
        return errorMsg;
    }
}
