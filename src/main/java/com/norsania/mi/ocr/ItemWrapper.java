package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * A cookie as a set element: two cookies are the same when name, domain, path, secure and
 * host-only agree, so a newer cookie replaces the one it updates.
 */
class ItemWrapper {
    private final Cookie cookie;

    ItemWrapper(Cookie cookie) {
        this.cookie = cookie;
    }

    static List<ItemWrapper> wrapAll(Collection<Cookie> cookies) {
        List<ItemWrapper> wrapped = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            wrapped.add(new ItemWrapper(cookie));
        }
        return wrapped;
    }

    Cookie unwrap() {
        return cookie;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemWrapper)) {
            return false;
        }
        Cookie that = ((ItemWrapper) other).cookie;
        return that.name().equals(cookie.name())
                && that.domain().equals(cookie.domain())
                && that.path().equals(cookie.path())
                && that.secure() == cookie.secure()
                && that.hostOnly() == cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        hash = 31 * hash + (cookie.secure() ? 0 : 1);
        hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
