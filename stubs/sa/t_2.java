// Stand-in for Firebase's ComponentContainer.
package sa;

public interface t_2 {
}
