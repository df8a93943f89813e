/*
 * Maps one input object to one output object.
 */
package function;

public interface Function {
    Object apply(Object input);
}
