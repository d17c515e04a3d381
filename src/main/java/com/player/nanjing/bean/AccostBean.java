package com.player.nanjing.bean;

/**
 * Response of a NetWorks endpoint that no screen calls yet.
 */
public class AccostBean {
}
