/*
 * The list filters: every server, PRO only, FREE only, or the faster ones after a ping.
 */
package com.valtavo.lib.feature.serverlist;

public enum Filter {
    ALL, PRO, FREE, FAST
}
