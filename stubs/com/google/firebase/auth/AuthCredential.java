/*
 * Stand-in for a Firebase type (sign-in and messaging services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.firebase.auth;

public class AuthCredential {
}
