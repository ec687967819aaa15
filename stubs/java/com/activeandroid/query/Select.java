// Stand-in for ActiveAndroid (an Android ORM that isn't served): starts a SELECT of whole rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<T>(table, false);
    }
}
