// Stand-in for Firebase's ComponentFactory.
package sa;

public interface e_2 {
    Object d(t_2 container);
}
