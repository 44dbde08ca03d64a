package com.vivo.unionsdk.open;

/** The game role that the game reports (no field is read here). */
public class VivoRoleInfo {
}
