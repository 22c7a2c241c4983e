package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's page link (the renderer is native code no registry serves).
 */
public abstract class LinkInfo {
    public abstract void acceptVisitor(LinkInfoVisitor visitor);
}
