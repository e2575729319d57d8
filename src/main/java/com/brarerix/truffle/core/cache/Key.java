/*
 * A cache key made of an id, a group name and an optional object; the one-argument constructor
 * puts the key in the "default" group with no object.
 */
package com.brarerix.truffle.core.cache;

public class Key {
    private String id;
    private String group;
    private Object object;

    public Key(String id) {
        this(id, "default", null);
    }

    public Key(String id, String group, Object object) {
        this.id = id;
        this.group = group;
        this.object = object;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public int hashCode() {
        // Hashes the id joined to the group, so id "a" in group "bc" and id "ab" in group "c" get
        // the same hash; equals still tells them apart.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(id).append(group);
        return stringBuilder.toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o != this) {
            if (!(o instanceof Key)) {
                return false;
            }
    
            Key rhs = (Key) o;
            // The object is compared by identity, so two keys with equal id and group but
            // different objects are unequal yet share a hash code.
            if (!this.id.equals(rhs.id) || !this.group.equals(rhs.group) || this.object != rhs.object) {
                return false;
            }
        }
    
        return true;
    }
}
