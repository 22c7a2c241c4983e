package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's internal link (the renderer is native code no registry serves).
 */
public class LinkInfoInternal extends LinkInfo {
    @Override
    public void acceptVisitor(LinkInfoVisitor visitor) {
        visitor.visitInternal(this);
    }
}
