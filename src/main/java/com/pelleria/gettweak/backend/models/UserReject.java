package com.pelleria.gettweak.backend.models;

/** The reply body; nothing in the app reads a field of it. */
public class UserReject {
}
