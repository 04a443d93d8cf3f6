// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.meiqiasdk.model;

/**
 * The customer-service agent of a conversation; nothing of it is used here.
 */
public class Agent {
}
