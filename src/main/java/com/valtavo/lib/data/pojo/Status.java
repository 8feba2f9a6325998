/*
 * The two server tiers that a server's status and the PRO lock compare against.
 */
package com.valtavo.lib.data.pojo;

public enum Status {
    FREE, PRO
}
