package com.vivo.unionsdk.open;

/** The game role that the game reports; it holds no field. */
public class VivoRoleInfo {
}
