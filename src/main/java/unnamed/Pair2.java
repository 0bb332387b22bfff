/*
 * An immutable pair of two possibly null values with value-based equality, hashing and a readable
 * toString.
 */
package unnamed;

public final class Pair2<A, B>
{
    public final A first;
    public final B second;
    
    public Pair2(final A first, final B second) {
        this.first = first;
        this.second = second;
    }
    
    public static <A, B> Pair2<A, B> of(final A a, final B b) {
        return new Pair2<A, B>(a, b);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires the exact class, which is enough since Pair2 is final.
        if (Pair2.class != o.getClass()) {
            return false;
        }
        final Pair2 other = (Pair2)o;
        if (this.first == null) {
            if (other.first != null) {
                return false;
            }
        }
        else if (!this.first.equals(other.first)) {
            return false;
        }
        if (this.second == null) {
            if (other.second != null) {
                return false;
            }
        }
        else if (!this.second.equals(other.second)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Mixes the two hashes with 31, treating null as 0. For example, (null, null) hashes to
        // (0+31)*31+0 = 961. Pairs that are equal always hash the same.
        return (((this.first == null) ? 0 : this.first.hashCode()) + 31) * 31 + ((this.second != null) ? this.second.hashCode() : 0);
    }
    
    public B getSecond() {
        return this.second;
    }
    
    public A getFirst() {
        return this.first;
    }
    
    @Override
    public String toString() {
        return "first = " + this.first + " , second = " + this.second;
    }
}
