/*
 * Two authentication states: logged in or logged out.
 */
package br.com.prinevex;

public enum EStateAuthentication {
    LOGGED, LOGGEDOUT
}
