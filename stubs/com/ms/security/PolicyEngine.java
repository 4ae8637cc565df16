// Stand-in for the Microsoft VM's permission API, which no JVM here has:
// FtpApplet.init asks it for a permission, and this grants nothing and refuses nothing.
package com.ms.security;

public class PolicyEngine {
    public static void assertPermission(PermissionID id) {
    }
}
