package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's external link (the renderer is native code no registry serves).
 */
public class LinkInfoExternal extends LinkInfo {
    @Override
    public void acceptVisitor(LinkInfoVisitor visitor) {
        visitor.visitExternal(this);
    }
}
