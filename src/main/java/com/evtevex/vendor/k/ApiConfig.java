package com.evtevex.vendor.k;

/**
 * Provides the base URL of the vendor panel.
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
        return baseUrl;
    }
}
