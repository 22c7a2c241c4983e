package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error (not served by any registry). The stand-in never fails,
 * so none is ever made.
 */
public class UiError {
}
