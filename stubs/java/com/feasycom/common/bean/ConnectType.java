package com.feasycom.common.bean;

/**
 * Stand-in for the Feasycom SDK's com.feasycom.common.bean.ConnectType: how a link was made.
 */
public enum ConnectType {
    SPP
}
