package com.valdevia.migrate.core;

/**
 * The switched tenant's request-signing data.
 */
public class SAASInfo {
    public String publicKey;
    public String netSalt;
}
