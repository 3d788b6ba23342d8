/*
 * Contract for loading an expression string, then reading its numeric and typed results.
 */
package com.renrania.calculator.casiofx.expression;

public interface Evaluator<T> {
    public void setExpression(String expression);

    public Double getValue();

    public T getResult();
}
