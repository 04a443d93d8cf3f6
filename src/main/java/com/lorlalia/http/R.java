package com.lorlalia.http;

public final class R {
}
