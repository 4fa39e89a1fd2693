package com.evtevex.vendor.k;

/**
 * Provides the base URL of the vendor panel; the system property vendor.baseUrl, read on each call,
 * points it elsewhere (a server on this machine for runs and tests).
 */
public final class ApiConfig {

    /**
     * Single shared instance; the private constructor prevents creating others.
     */
    public static final ApiConfig instance = new ApiConfig();

    private static final String baseUrl = "https://vendor.example";

    private ApiConfig() {
    }

    public String getBaseUrl() {
        return System.getProperty("vendor.baseUrl", baseUrl);
    }
}
