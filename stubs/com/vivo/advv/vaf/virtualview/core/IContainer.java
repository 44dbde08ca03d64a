package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the template renderer's container: the Android view that holds a template's widgets. */
public interface IContainer {
    ViewBase getVirtualView();
}
