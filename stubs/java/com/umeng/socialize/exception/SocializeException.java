package com.umeng.socialize.exception;

/**
 * Stand-in for the umeng social SDK's error (not served by any registry). The stand-in never
 * fails, so none is ever made.
 */
public class SocializeException extends RuntimeException {
}
