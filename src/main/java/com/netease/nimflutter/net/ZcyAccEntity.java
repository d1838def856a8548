package com.netease.nimflutter.net;

/**
 * One account in IMService.queryZcyAccounts' reply list. Nothing reads a member of it yet.
 */
public class ZcyAccEntity {
}
