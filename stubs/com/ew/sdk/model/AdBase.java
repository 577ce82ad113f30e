package com.ew.sdk.model;

/** Stand-in for the ad SDK's ad description, handed to AdListener callbacks. */
public class AdBase {
}
