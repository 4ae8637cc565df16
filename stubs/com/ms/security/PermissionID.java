// Stand-in for the Microsoft VM's permission names; see PolicyEngine.
package com.ms.security;

public class PermissionID {
    public static final PermissionID SYSTEM = new PermissionID();
}
