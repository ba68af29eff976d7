/*
 * Payload-free event that LoginActivity posts on the default EventBus once sign-in succeeds.
 */
package com.meldaren.app.eventbus;

public class LoginEvent {
}
