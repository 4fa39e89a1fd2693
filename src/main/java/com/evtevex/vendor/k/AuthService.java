package com.evtevex.vendor.k;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Kotlin suspend function seen from Java: returns the result or COROUTINE_SUSPENDED and resumes
 * through the continuation.
 */
public interface AuthService {
    /**
     * Performs login request.
     */
    Object login(String email, String password, String deviceId, Continuation<? super Unit> continuation);
}
