package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's remote link (the renderer is native code no registry serves).
 */
public class LinkInfoRemote extends LinkInfo {
    @Override
    public void acceptVisitor(LinkInfoVisitor visitor) {
        visitor.visitRemote(this);
    }
}
