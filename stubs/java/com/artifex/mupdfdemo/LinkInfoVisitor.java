package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's link visitor (the renderer is native code no registry serves).
 */
public abstract class LinkInfoVisitor {
    public abstract void visitInternal(LinkInfoInternal li);

    public abstract void visitExternal(LinkInfoExternal li);

    public abstract void visitRemote(LinkInfoRemote li);
}
