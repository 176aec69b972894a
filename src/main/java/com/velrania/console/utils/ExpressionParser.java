/*
 * Compiles an infix expression, read one character at a time, into a tree of Element nodes, and
 * later evaluates that tree against values supplied by the caller for its variables.
 * ParseExpression drives ParseGetToken over a CharParseStatus lookahead buffer. AnalyseParenthesis
 * collects the tokens, recurses at each '(', and then collapses the flat list in fixed passes: *
 * and /, binary + and -, unary + and -, comparisons, unary !, then &, | and ^, and last ?:. Each
 * pass stores the new subtree in an operand token and removes the consumed tokens by their
 * original positions. The root is kept in elementRoot, so GetListOfVariables and Evaluate return
 * non-null only after a successful parse, and evaluation yields null rather than failing when
 * operand types do not fit.
 */
package com.velrania.console.utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class ExpressionParser {

	/**
	 * Character source for the parser; the parser checks HasChar before it makes each GetChar
	 * call, so an implementation is never asked to read past its end.
	 */
	public static interface CharProvider {
		boolean HasChar();
		char GetChar();
	}

	/**
	 * Walks a String from index 0. GetChar reads charAt and then advances, so calling it after
	 * HasChar turned false throws StringIndexOutOfBoundsException.
	 */
	public static class StringCharProvider implements CharProvider {

		String strExpression;
		int iIndex;

		public StringCharProvider(String strExpression) {
			this.strExpression = strExpression;
			this.iIndex = 0;
		}

		public boolean HasChar() {
			return this.strExpression.length() > this.iIndex;
		}

		public char GetChar() {
			return this.strExpression.charAt(iIndex++);
		}
	}
	/**
	 * Root of the last successful parse. ParseExpression replaces it on success and clears it on
	 * any error; while it is null, GetListOfVariables and Evaluate return null.
	 */
	Element elementRoot = null;


	/**
	 * Returns null on success and the error message on failure; only the error token's message is
	 * returned, not its line. A null provider is reported as a message instead of being thrown.
	 * For the input "+", the passes leave one operator token, which lands in the default branch
	 * below and yields the internal-error message.
	 */
	public String ParseExpression(CharProvider charProvider) {
		String strError = null;
		if (charProvider == null) {
			strError = "provided CharProvider is null";
		} else {
			// A fresh status per call, so line counting restarts at 1 for every parse.
			CharParseStatus charParseStatus = new CharParseStatus(charProvider);

			// false marks the top level, where the end of input closes the expression normally and
			// a stray ')' is an error.
			ParseToken tokenRoot = AnalyseParenthesis(charParseStatus, false);

			// tokenRoot is never null here, because the top-level call either records an error or
			// ends in its final switch on the list size.
			switch (tokenRoot.type) {
			case TypeError:
				strError = (String) tokenRoot.oValue;
				break;

			case TypeElement:
				this.elementRoot = (Element) tokenRoot.oValue;
				break;

			default:
				strError = "internal error: final token is of unexpected type";
				break;
			}
		}
		// Any failure also discards the tree from an earlier successful parse, so that tree can no
		// longer be evaluated.
		if (strError != null) {
			this.elementRoot = null;
		}
		return strError;
	}

	/**
	 * Collects each distinct variable name anywhere in the tree, including both ternary branches
	 * and right operands that evaluation might skip. Returns null when no tree is held.
	 */
	public HashSet<String> GetListOfVariables() {
		HashSet<String> listVariables = null;
		if (this.elementRoot != null) {
			listVariables = new HashSet<String>();
			this.elementRoot.BuildVariablesList(listVariables);
		}
		return listVariables;
	}

	/**
	 * Returns null when no tree is held. Otherwise returns the root's value, which is null
	 * wherever an operand has an unusable type or the evaluator returns null.
	 */
	public Object  Evaluate(VariableEvaluator variableEvaluator) {
		return this.elementRoot == null ? null : this.elementRoot.Evaluate(variableEvaluator);
	}

	private enum Type {
		TypeBoolean,
		TypeString,
		TypeLong,
		TypeDouble,
	}

	/**
	 * Returns the value boxed in the canonical type of its category, or null when it does not
	 * belong. Short and Integer widen to Long, and Float widens to Double, but a Long is not
	 * accepted as TypeDouble. For example, Integer 5 checked as TypeLong gives Long 5, while the
	 * same value checked as TypeDouble gives null.
	 */
	private Object CheckType(Object object, Type type) {
		Object objectResult = null;
		switch (type) {
		case TypeBoolean:
			if (object instanceof Boolean) {
				objectResult = object;
			}
			break;

		case TypeString:
			if (object instanceof String) {
				objectResult = object;
			}
			break;

		case TypeLong:
			if (object instanceof Short) {
				objectResult = new Long((Short) object);
			} else if (object instanceof Integer) {
				objectResult = new Long((Integer) object);
			} else if (object instanceof Long) {
				objectResult = object;
			}
			break;

		case TypeDouble:
			if (object instanceof Float) {
				objectResult = new Double((Float) object);
			} else if (object instanceof Double) {
				objectResult = object;
			}
			break;

		default:
			break;
		}
		return objectResult;
	}

	/**
	 * None is used when a token type maps to no operator case. Evaluating a node whose operator is
	 * None returns null, and the binary and ternary enums use None the same way.
	 */
	private enum UnaryOperator {
		None,
		Plus,
		Minus,
		Not,
	}

	private enum BinaryOperator {
		None,
		Equal,
		Different,
		Inferior,
		InferiorOrEqual,
		Superior,
		SuperiorOrEqual,
		Plus,
		Minus,
		Multiply,
		Divide,
		Or,
		And,
		Xor,
	}

	private enum TernaryOperator {
		None,
		IfThenElse,
	}

	/**
	 * Node of the parsed tree. Evaluate returns null for operands of an unusable type, and
	 * BuildVariablesList adds names into the set the caller passes in.
	 */
	private interface Element {
		Object Evaluate(VariableEvaluator variableEvaluator);
		void BuildVariablesList(HashSet<String> lstVariables);
	}

	/**
	 * Holds a literal from the lexer: a String, or a Long or Double read from a number.
	 */
	private class ConstantElement implements Element {

		private Object oValue;

		public ConstantElement(Object oValue) {
			this.oValue = oValue;
		}

		public Object Evaluate(VariableEvaluator variableEvaluator) {
			return this.oValue;
		}

		public void BuildVariablesList(HashSet<String> lstVariables) {
		}
	}

	private class VariableElement implements Element {

		private String strName;

		public VariableElement(String strName) {
			this.strName = strName;
		}

		/**
		 * Returns the evaluator's value unchanged; CheckType normalizes it only where an operator
		 * uses it. Without an evaluator, every variable evaluates to null.
		 */
		public Object Evaluate(VariableEvaluator variableEvaluator) {
			Object object = null;
			if (variableEvaluator == null) {
			} else {
				object = variableEvaluator.Evaluate(this.strName);
			}
			return object;
		}

		public void BuildVariablesList(HashSet<String> lstVariables) {
			lstVariables.add(this.strName);
		}
	}

	private class UnaryOperatorElement implements Element {

		private Element eFirst;
		private UnaryOperator operator;

		public UnaryOperatorElement(Element eFirst, UnaryOperator operator) {
			this.eFirst = eFirst;
			this.operator = operator;
		}

		/**
		 * Not needs a Boolean operand. Plus and Minus take an integral value widened to Long, or
		 * else a Double. A null operand gives null.
		 */
		public Object Evaluate(VariableEvaluator variableEvaluator) {
			Object object = null;

			Object objectFirst = this.eFirst.Evaluate(variableEvaluator);
			if (objectFirst == null) {
			} else {

				if (this.operator == UnaryOperator.Not) {
					Boolean booleanFirst = (Boolean) CheckType(objectFirst, Type.TypeBoolean);
					if (booleanFirst == null) {
					} else {
						object = new Boolean(!booleanFirst);
					}
				} else {
					// Integral types are tried first, so Integer 3 under Minus becomes Long -3,
					// while Float and Double go to the Double branch.
					Long longFirst = (Long) CheckType(objectFirst, Type.TypeLong);
					if (longFirst != null) {
						switch (this.operator) {
						case Plus:
							// Plus still returns the normalized value, so an Integer operand comes
							// back as a Long.
							object = longFirst;
							break;

						case Minus:
							object = new Long(- longFirst);
							break;

						default:
							break;
						}
					} else {
						Double doubleResult = (Double) CheckType(objectFirst, Type.TypeDouble);
						if (doubleResult != null) {
							switch (this.operator) {
							case Plus:
								object = doubleResult;
								break;

							case Minus:
								object = new Double(- doubleResult);
								break;

							default:
								break;
							}
						}
					}
				}
			}
			return object;
		}

		public void BuildVariablesList(HashSet<String> lstVariables) {
			this.eFirst.BuildVariablesList(lstVariables);
		}
	}

	private class BinaryOperatorElement implements Element {

		private Element eFirst;
		private Element eSecond;
		private BinaryOperator operator;

		public BinaryOperatorElement(Element eFirst, Element eSecond, BinaryOperator operator) {
			this.eFirst = eFirst;
			this.eSecond = eSecond;
			this.operator = operator;
		}

		/**
		 * Only the left operand is evaluated up front; each branch evaluates the right one itself,
		 * which lets And and Or skip it. Comparisons and + try strings first and then numbers, -,
		 * * and / are numeric only, and &, | and ^ need Booleans. A null or wrongly typed operand
		 * makes the result null.
		 */
		public Object Evaluate(VariableEvaluator variableEvaluator) {
			Object object = null;

			Object objectFirst = this.eFirst.Evaluate(variableEvaluator);
			switch (this.operator) {

			case Equal:
			case Different:
			case Inferior:
			case InferiorOrEqual:
			case Superior:
			case SuperiorOrEqual:
			case Plus:
				// A String on the left commits the node to string handling. The right side must
				// also be a String, so "a" + 1 gives null instead of being converted.
				String stringFirst = (String) CheckType(objectFirst, Type.TypeString);
				if (stringFirst == null) {
				} else {
					String stringSecond = (String) CheckType(this.eSecond.Evaluate(variableEvaluator), Type.TypeString);
					if (stringSecond == null) {
					} else {
						switch (this.operator) {
						case Plus:
							object = stringFirst.concat(stringSecond);
							break;

						case Equal:
							// compareTo orders strings by UTF-16 code units, so "B" < "a" is true
							// because 66 is less than 97.
							object = new Boolean(stringFirst.compareTo(stringSecond) == 0);
							break;

						case Different:
							object = new Boolean(stringFirst.compareTo(stringSecond) != 0);
							break;

						case Inferior:
							object = new Boolean(stringFirst.compareTo(stringSecond) < 0);
							break;

						case InferiorOrEqual:
							object = new Boolean(stringFirst.compareTo(stringSecond) <= 0);
							break;

						case Superior:
							object = new Boolean(stringFirst.compareTo(stringSecond) > 0);
							break;

						case SuperiorOrEqual:
							object = new Boolean(stringFirst.compareTo(stringSecond) >= 0);
							break;

						default:
							break;
						}
					}
					break;
				}
				// a non-string left operand falls through to the numeric evaluation

			case Minus:
			case Multiply:
			case Divide:
				// Both operands must be non-null and numeric here. A Boolean matches neither
				// numeric type and gives null, so = cannot compare two Booleans.
				if (objectFirst == null) {
				} else {
					Object objectSecond = this.eSecond.Evaluate(variableEvaluator);
					if (objectSecond == null) {
					} else {
						Double doubleFirst = (Double) CheckType(objectFirst, Type.TypeDouble);
						Double doubleSecond = (Double) CheckType(objectSecond, Type.TypeDouble);
						// Neither side is floating, so both must be integral and the result stays
						// integral: 7 / 2 gives Long 3.
						if (doubleFirst == null && doubleSecond == null) {
							Long longFirst = (Long) CheckType(objectFirst, Type.TypeLong);
							if (longFirst != null) {
								Long longSecond = (Long) CheckType(objectSecond, Type.TypeLong);
								if (longSecond == null) {
								} else {
									// long arithmetic wraps on overflow without an error, and a
									// zero divisor under Divide throws ArithmeticException.
									switch (this.operator) {
									case Plus:
										object = new Long(longFirst + longSecond);
										break;

									case Minus:
										object = new Long(longFirst - longSecond);
										break;

									case Multiply:
										object = new Long(longFirst * longSecond);
										break;

									case Divide:
										object = new Long(longFirst / longSecond);
										break;

									case Equal:
										object = new Boolean(longFirst.longValue() == longSecond.longValue());
										break;

									case Different:
										object = new Boolean(longFirst.longValue() != longSecond.longValue());
										break;

									case Inferior:
										object = new Boolean(longFirst < longSecond);
										break;

									case InferiorOrEqual:
										object = new Boolean(longFirst <= longSecond);
										break;

									case Superior:
										object = new Boolean(longFirst > longSecond);
										break;

									case SuperiorOrEqual:
										object = new Boolean(longFirst >= longSecond);
										break;

									default:
										break;
									}
								}
							}
						} else {
							// At least one side is floating, and the other side is widened if it
							// is integral, so 7 / 2.0 gives 3.5. At most one side can need
							// widening, which is why the second test is an else-if.
							if (doubleFirst == null) {
								Long longFirst = (Long) CheckType(objectFirst, Type.TypeLong);
								if (longFirst != null) {
									doubleFirst = new Double(longFirst);
								}
							} else if (doubleSecond == null) {
								Long longSecond = (Long) CheckType(objectSecond, Type.TypeLong);
								if (longSecond != null) {
									doubleSecond = new Double(longSecond);
								}
							}
							// A side that is neither floating nor integral, such as the String in
							// 1.5 + "x", stays null and the whole result is null.
							if (doubleFirst == null || doubleSecond == null) {
							} else {
								switch (this.operator) {
								case Plus:
									object = new Double(doubleFirst + doubleSecond);
									break;

								case Minus:
									object = new Double(doubleFirst - doubleSecond);
									break;

								case Multiply:
									object = new Double(doubleFirst * doubleSecond);
									break;

								case Divide:
									// Double division by zero follows IEEE rules and gives
									// infinity or NaN instead of throwing.
									object = new Double(doubleFirst / doubleSecond);
									break;

								case Equal:
									object = new Boolean(doubleFirst.doubleValue() == doubleSecond.doubleValue());
									break;

								case Different:
									object = new Boolean(doubleFirst.doubleValue() != doubleSecond.doubleValue());
									break;

								case Inferior:
									object = new Boolean(doubleFirst < doubleSecond);
									break;

								case InferiorOrEqual:
									object = new Boolean(doubleFirst <= doubleSecond);
									break;

								case Superior:
									object = new Boolean(doubleFirst > doubleSecond);
									break;

								case SuperiorOrEqual:
									object = new Boolean(doubleFirst >= doubleSecond);
									break;

								default:
									break;
								}
							}
						}
					}
				}
				break;

			case Or:
			case And:
			case Xor:
				// Or and And evaluate the right operand only when the left one does not decide the
				// result, so for false & x the evaluator is never asked for x. Xor always
				// evaluates both operands.
				Boolean booleanFirst = (Boolean) CheckType(objectFirst, Type.TypeBoolean);
				if (booleanFirst == null) {
				} else {
					switch (this.operator) {
					case Or:
						if (booleanFirst) {
							object = new Boolean(true);
						} else {
							Boolean booleanSecond = (Boolean) CheckType(this.eSecond.Evaluate(variableEvaluator), Type.TypeBoolean);
							if (booleanSecond != null) {
								// A right side that is not a Boolean gives null even though the
								// left side was valid.
								object = new Boolean(booleanSecond);
							}
						}
						break;

					case And:
						if (!booleanFirst) {
							object = new Boolean(false);
						} else {
							Boolean booleanSecond = (Boolean) CheckType(this.eSecond.Evaluate(variableEvaluator), Type.TypeBoolean);
							if (booleanSecond != null) {
								object = new Boolean(booleanSecond);
							}
						}
						break;

					case Xor:
						Boolean booleanSecond = (Boolean) CheckType(this.eSecond.Evaluate(variableEvaluator), Type.TypeBoolean);
						if (booleanSecond != null) {
							object = new Boolean(booleanFirst ^ booleanSecond);
						}
						break;

					default:
						break;
					}
				}
				break;

			default:
				break;
			}
			return object;
		}

		public void BuildVariablesList(HashSet<String> lstVariables) {
			this.eFirst.BuildVariablesList(lstVariables);
			this.eSecond.BuildVariablesList(lstVariables);
		}
	}

	private class TernaryOperatorElement implements Element {

		private Element eFirst;
		private Element eSecond;
		private Element eThird;
		private TernaryOperator operator;

		public TernaryOperatorElement(Element eFirst, Element eSecond, Element eThird, TernaryOperator operator) {
			this.eFirst = eFirst;
			this.eSecond = eSecond;
			this.eThird = eThird;
			this.operator = operator;
		}

		/**
		 * The condition must be a Boolean, or the result is null. Only the chosen branch is
		 * evaluated, and its value is returned as it is, whatever its type.
		 */
		public Object Evaluate(VariableEvaluator variableEvaluator) {
			Object object = null;

			switch (this.operator) {
			case IfThenElse:
				Boolean booleanCondition = (Boolean) CheckType(this.eFirst.Evaluate(variableEvaluator), Type.TypeBoolean);
				if (booleanCondition == null) {
				} else {
					if (booleanCondition) {
						object = this.eSecond.Evaluate(variableEvaluator);
					} else {
						object = this.eThird.Evaluate(variableEvaluator);
					}
				}
				break;

			default:
				break;
			}
			return object;
		}

		public void BuildVariablesList(HashSet<String> lstVariables) {
			this.eFirst.BuildVariablesList(lstVariables);
			this.eSecond.BuildVariablesList(lstVariables);
			this.eThird.BuildVariablesList(lstVariables);
		}
	}

	/**
	 * Reads tokens up to the matching ')' when fSubexpression is set, or otherwise to the end of
	 * input, then reduces them. Returns either an error token or the one token left. The recursive
	 * call shares the same CharParseStatus and consumes the nested group through its ')', so this
	 * level sees the whole group as a single token.
	 */
	private ParseToken AnalyseParenthesis(CharParseStatus charParseStatus, boolean fSubexpression) {
		ParseToken token = null;
		LinkedList<ParseToken> lstTokens = new LinkedList<ParseToken>();
		boolean fCICLoop = true;
		boolean fError = false;
		while (fCICLoop) {
			ParseToken tokenStep = ParseGetToken(charParseStatus);
			if (tokenStep == null) {
				// Running out of input inside a group is an error; at the top level it simply ends
				// the list.
				if (fSubexpression) {
					token = new ParseToken(0, ParseTokenType.TypeError, "end of stream while expecting closing parenthesis", "");
					fError = true;
				} else {
				}
				fCICLoop = false;
			} else {
				switch (tokenStep.type) {
				case TypeError:
					// The error becomes the result, and fError keeps the reduction passes below
					// from running.
					token = tokenStep;
					fError = true;
					break;

				case TypeLeftParenthesis:
					ParseToken subtoken = AnalyseParenthesis(charParseStatus, true);
					if (subtoken.type == ParseTokenType.TypeError) {
						token = subtoken;
						fError = true;
						fCICLoop = false;
					} else {
						lstTokens.add(subtoken);
					}
					break;

				case TypeRightParenthesis:
					// Inside a group this ')' closes it normally; it is not added to the list.
					if (fSubexpression) {
					} else {
						token = new ParseToken(tokenStep.iLineNumber, ParseTokenType.TypeError, "unexpected closing parenthesis", "");
						fError = true;
					}
					fCICLoop = false;
					break;

				default:
				    lstTokens.add(tokenStep);
					break;
				}
			}
		}
		if (fError) {
		} else {
			// operators are reduced by decreasing precedence; each pass stops on the first error
			LinkedList<ParseTokenType> lstOperatorsTypes = new LinkedList<ParseTokenType>();

			// For example, 2 * 3 + 4 starts as [2, *, 3, +, 4]. This pass turns it into [(2*3), +,
			// 4], and the + pass leaves a single token.
			lstOperatorsTypes.add(ParseTokenType.TypeMultiply);
			lstOperatorsTypes.add(ParseTokenType.TypeDivide);

			token = AnalyseBinaryOperators(lstTokens, lstOperatorsTypes);
			if (token == null) {

				lstOperatorsTypes.clear();
				lstOperatorsTypes.add(ParseTokenType.TypePlus);
				lstOperatorsTypes.add(ParseTokenType.TypeMinus);

				token = AnalyseBinaryOperators(lstTokens, lstOperatorsTypes);
				if (token == null) {

					// Unary signs are reduced after the binary ones, so a leading sign as in -x,
					// with no token to its left, is still present for this pass.
					lstOperatorsTypes.clear();
					lstOperatorsTypes.add(ParseTokenType.TypePlus);
					lstOperatorsTypes.add(ParseTokenType.TypeMinus);

					token = AnalyseUnaryOperators(lstTokens, lstOperatorsTypes);
					if (token == null) {

						lstOperatorsTypes.clear();
						// Comparisons bind looser than arithmetic, so in a + 1 < b the sum is
						// compared.
						lstOperatorsTypes.add(ParseTokenType.TypeEqual);
						lstOperatorsTypes.add(ParseTokenType.TypeDifferent);
						lstOperatorsTypes.add(ParseTokenType.TypeSuperior);
						lstOperatorsTypes.add(ParseTokenType.TypeSuperiorOrEqual);
						lstOperatorsTypes.add(ParseTokenType.TypeInferior);
						lstOperatorsTypes.add(ParseTokenType.TypeInferiorOrEqual);

						token = AnalyseBinaryOperators(lstTokens, lstOperatorsTypes);
						if (token == null) {

							lstOperatorsTypes.clear();
							// ! binds looser than comparisons, so !a < b negates the result of a <
							// b.
							lstOperatorsTypes.add(ParseTokenType.TypeNot);

							token = AnalyseUnaryOperators(lstTokens, lstOperatorsTypes);
							if (token == null) {

								lstOperatorsTypes.clear();
								// &, | and ^ share one level and group left to right, so a | b & c
								// is (a | b) & c.
								lstOperatorsTypes.add(ParseTokenType.TypeAnd);
								lstOperatorsTypes.add(ParseTokenType.TypeOr);
								lstOperatorsTypes.add(ParseTokenType.TypeXor);

								token = AnalyseBinaryOperators(lstTokens, lstOperatorsTypes);
								if (token == null) {

									lstOperatorsTypes.clear();
									// ?: binds loosest, so each of its three parts may contain any
									// other operator.
									lstOperatorsTypes.add(ParseTokenType.TypeAsk);

									token = AnalyseTernaryOperators(lstTokens, lstOperatorsTypes);
									if (token == null) {

										// A valid expression leaves exactly one token. For
										// example, "1 2" ends with two operand tokens and reports
										// missing operators.
										switch (lstTokens.size()) {
										case 0:
											token = new ParseToken(0, ParseTokenType.TypeError, "empty expression", "");
											break;

										case 1:
											token = lstTokens.get(0);
											break;

										default:
											token = new ParseToken(0, ParseTokenType.TypeError, "missing operators in expression", "");
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return token;
	}

	/**
	 * Deletes tokens by their positions in the list as it was before the pass. iTokenIndex counts
	 * those original positions, so earlier removals do not shift later targets. The indexes must
	 * be ascending and above 0, since the walk starts on index 0 and never moves back. The list
	 * must be non-empty because the first next() call is unconditional. For example, removing [1,
	 * 2] from [A, *, B] leaves only A.
	 */
	private void RemoveUnusedTokensFromList(LinkedList<ParseToken> lstTokens, LinkedList<Integer> lstIndexesToRemove) {
		int iTokenIndex = 0;
		Iterator<Integer> iterToRemove = lstIndexesToRemove.iterator();
		Iterator<ParseToken> iterToken = lstTokens.iterator();
		iterToken.next();
		while (iterToRemove.hasNext()) {
			int iTokenIndexToRemove = iterToRemove.next();
			while (iTokenIndex < iTokenIndexToRemove) {
				iterToken.next();
				++iTokenIndex;
			}
			iterToken.remove();
		}
		return;
	}

	/**
	 * Slides a two-token window (tokenLast, tokenCurrent) over the list, where iTokenIndex is
	 * tokenLast's original position. On a match, the operator token itself becomes the element
	 * wrapping its operand, so no list node is inserted. Only the operand's position is queued for
	 * removal.
	 */
	private ParseToken AnalyseUnaryOperators(LinkedList<ParseToken> lstTokens, LinkedList<ParseTokenType> lstOperatorsTypes) {
		ParseToken token = null;
		Iterator<ParseToken> iterTokens = lstTokens.iterator();
		if (iterTokens.hasNext()) {
			LinkedList<Integer> lstIndexesToRemove = new LinkedList<Integer>();
			int iTokenIndex = 0;
			ParseToken tokenLast = iterTokens.next();
			while (iterTokens.hasNext() && token == null) {
				ParseToken tokenCurrent = iterTokens.next();
				Iterator<ParseTokenType> iterTypes = lstOperatorsTypes.iterator();
				boolean fDone = false;
				while (iterTypes.hasNext() && ! fDone) {
					ParseTokenType type = iterTypes.next();
					if (tokenLast.type == type) {
						// The operand must already be an element, so an operator followed directly
						// by another, as in !!a, is reported here.
						if (tokenCurrent.type != ParseTokenType.TypeElement) {
							token = new ParseToken(tokenCurrent.iLineNumber, ParseTokenType.TypeError,
									"Unexpected token '" + tokenCurrent.strInput + "' as right part of unary operator", "");
						} else {
							UnaryOperator operator = UnaryOperator.None;
							switch (tokenLast.type) {
							case TypePlus:
								operator = UnaryOperator.Plus;
								break;

							case TypeMinus:
								operator = UnaryOperator.Minus;
								break;

							case TypeNot:
								operator = UnaryOperator.Not;
								break;

							default:
								break;
							}
							tokenLast.oValue = new UnaryOperatorElement((Element)tokenCurrent.oValue, operator);
							tokenLast.type = ParseTokenType.TypeElement;
							// Jumps past the consumed operand, so the next window starts at the
							// token after it.
							if (iterTokens.hasNext()) {
								tokenLast = iterTokens.next();
							}
							lstIndexesToRemove.add(new Integer(iTokenIndex + 1));
							iTokenIndex += 2;
						}
						fDone = true;
					} else {
					}
				}
				if (! fDone) {
					tokenLast = tokenCurrent;
					++iTokenIndex;
				}
			}
			RemoveUnusedTokensFromList(lstTokens, lstIndexesToRemove);
		}
		return token;
	}

	/**
	 * Slides a three-token window. On a match, the left operand token takes the new subtree and
	 * stays as tokenLastLast, so a chain groups left to right: a - b - c becomes (a - b) - c.
	 * iTokenIndex is the original position just before tokenLast. The operator and right operand
	 * are queued for removal. Lists shorter than three tokens are left unchanged.
	 */
	private ParseToken AnalyseBinaryOperators(LinkedList<ParseToken> lstTokens, LinkedList<ParseTokenType> lstOperatorsTypes) {
		ParseToken token = null;
		Iterator<ParseToken> iterTokens = lstTokens.iterator();
		if (iterTokens.hasNext()) {
			ParseToken tokenLastLast = iterTokens.next();
			if (iterTokens.hasNext()) {
				LinkedList<Integer> lstIndexesToRemove = new LinkedList<Integer>();
				int iTokenIndex = 0;
				ParseToken tokenLast = iterTokens.next();
				while (iterTokens.hasNext() && token == null) {
					ParseToken tokenCurrent = iterTokens.next();
					Iterator<ParseTokenType> iterTypes = lstOperatorsTypes.iterator();
					boolean fDone = false;
					while (iterTypes.hasNext() && ! fDone) {
						ParseTokenType type = iterTypes.next();
						if (tokenLast.type == type) {
							// Both neighbours must already be elements; in 2 * * 3 the second '*'
							// is reported as the right part.
							if (tokenLastLast.type != ParseTokenType.TypeElement) {
								token = new ParseToken(tokenLastLast.iLineNumber, ParseTokenType.TypeError,
										"Unexpected token '" + tokenLastLast.strInput + "' as left part of binary operator", "");
							} else if (tokenCurrent.type != ParseTokenType.TypeElement) {
								token = new ParseToken(tokenCurrent.iLineNumber, ParseTokenType.TypeError,
										"Unexpected token '" + tokenCurrent.strInput + "' as right part of binary operator", "");
							} else {
								BinaryOperator operator = BinaryOperator.None;
								switch (tokenLast.type) {
								case TypePlus:
									operator = BinaryOperator.Plus;
									break;

								case TypeMinus:
									operator = BinaryOperator.Minus;
									break;

								case TypeEqual:
									operator = BinaryOperator.Equal;
									break;

								case TypeDifferent:
									operator = BinaryOperator.Different;
									break;

								case TypeSuperior:
									operator = BinaryOperator.Superior;
									break;

								case TypeSuperiorOrEqual:
									operator = BinaryOperator.SuperiorOrEqual;
									break;

								case TypeInferior:
									operator = BinaryOperator.Inferior;
									break;

								case TypeInferiorOrEqual:
									operator = BinaryOperator.InferiorOrEqual;
									break;

								case TypeMultiply:
									operator = BinaryOperator.Multiply;
									break;

								case TypeDivide:
									operator = BinaryOperator.Divide;
									break;

								case TypeAnd:
									operator = BinaryOperator.And;
									break;

								case TypeOr:
									operator = BinaryOperator.Or;
									break;

								case TypeXor:
									operator = BinaryOperator.Xor;
									break;

								default:
									break;
								}
								tokenLastLast.oValue = new BinaryOperatorElement((Element)tokenLastLast.oValue, (Element)tokenCurrent.oValue, operator);
								// tokenLast moves to the token after the right operand, which is
								// the next operator position, while tokenLastLast keeps the merged
								// result.
								if (iterTokens.hasNext()) {
									tokenLast = iterTokens.next();
								}
								lstIndexesToRemove.add(new Integer(iTokenIndex + 1));
								lstIndexesToRemove.add(new Integer(iTokenIndex + 2));
								iTokenIndex += 2;
							}
							fDone = true;
						}
					}
					if (! fDone) {
						tokenLastLast = tokenLast;
						tokenLast = tokenCurrent;
						++iTokenIndex;
					}
				}
				RemoveUnusedTokensFromList(lstTokens, lstIndexesToRemove);
			}
		}
		return token;
	}

	/**
	 * Slides a five-token window: condition, '?', then-part, ':', else-part. The condition token
	 * takes the new node and stays in place, so a ? b : c ? d : e groups as (a ? b : c) ? d : e.
	 * The four consumed tokens are queued for removal. Lists shorter than five tokens are left
	 * unchanged.
	 */
	private ParseToken AnalyseTernaryOperators(LinkedList<ParseToken> lstTokens, LinkedList<ParseTokenType> lstOperatorsTypes) {
		ParseToken token = null;
		Iterator<ParseToken> iterTokens = lstTokens.iterator();
		if (iterTokens.hasNext()) {
			ParseToken tokenOtherLastLast = iterTokens.next();
			if (iterTokens.hasNext()) {
				ParseToken tokenOtherLast = iterTokens.next();
				if (iterTokens.hasNext()) {
					ParseToken tokenLastLast = iterTokens.next();
					if (iterTokens.hasNext()) {
						LinkedList<Integer> lstIndexesToRemove = new LinkedList<Integer>();
						int iTokenIndex = 0;
						ParseToken tokenLast = iterTokens.next();
						while (iterTokens.hasNext() && token == null) {
							ParseToken tokenCurrent = iterTokens.next();
							Iterator<ParseTokenType> iterTypes = lstOperatorsTypes.iterator();
							boolean fDone = false;
							while (iterTypes.hasNext() && ! fDone) {
								ParseTokenType type = iterTypes.next();
								if (tokenOtherLast.type == type) {
									if (tokenOtherLastLast.type != ParseTokenType.TypeElement) {
										token = new ParseToken(tokenOtherLastLast.iLineNumber, ParseTokenType.TypeError,
												"Unexpected token '" + tokenOtherLastLast.strInput + "' as left part of ternary operator", "");
									} else if (tokenLastLast.type != ParseTokenType.TypeElement) {
										token = new ParseToken(tokenLastLast.iLineNumber, ParseTokenType.TypeError,
												"Unexpected token '" + tokenLastLast.strInput + "' as middle part of ternary operator", "");
									} else if (tokenCurrent.type != ParseTokenType.TypeElement) {
										token = new ParseToken(tokenCurrent.iLineNumber, ParseTokenType.TypeError,
												"Unexpected token '" + tokenCurrent.strInput + "' as right part of ternary operator", "");
									} else {
										TernaryOperator operator = TernaryOperator.None;
										switch (tokenOtherLast.type) {
										case TypeAsk:
											// A '?' must be followed by an operand and then a ':';
											// any other token in that slot is an error.
											if (tokenLast.type != ParseTokenType.TypeColon) {
												token = new ParseToken(tokenLast.iLineNumber, ParseTokenType.TypeError,
														"Unexpected token '" + tokenLast.strInput + "' in ternary operator: ':' expected", "");
											} else {
												operator = TernaryOperator.IfThenElse;
											}
											break;

										default:
											break;
										}
										if (token == null) {
											tokenOtherLastLast.oValue = new TernaryOperatorElement((Element)tokenOtherLastLast.oValue, (Element)tokenLastLast.oValue, (Element)tokenCurrent.oValue, operator);
											// Refills the window past the consumed else-part, so
											// the merged node can act as the condition of a
											// following ?:.
											if (iterTokens.hasNext()) {
												tokenOtherLast = iterTokens.next();
												if (iterTokens.hasNext()) {
													tokenLastLast = iterTokens.next();
													if (iterTokens.hasNext()) {
														tokenLast = iterTokens.next();
													}
												}
											}
											lstIndexesToRemove.add(new Integer(iTokenIndex + 1));
											lstIndexesToRemove.add(new Integer(iTokenIndex + 2));
											lstIndexesToRemove.add(new Integer(iTokenIndex + 3));
											lstIndexesToRemove.add(new Integer(iTokenIndex + 4));
											iTokenIndex += 4;
										}
									}
									fDone = true;
								}
							}
							if (! fDone) {
								tokenOtherLastLast = tokenOtherLast;
								tokenOtherLast = tokenLastLast;
								tokenLastLast = tokenLast;
								tokenLast = tokenCurrent;
								++iTokenIndex;
							}
						}
						RemoveUnusedTokensFromList(lstTokens, lstIndexesToRemove);
					}
				}
			}
		}
		return token;
	}

	/**
	 * One-character lookahead over a CharProvider that also counts lines. PeekChar pulls a
	 * character into the buffer without consuming it. EatChar consumes the buffered character, or
	 * reads and drops one if none is buffered. Each consumed '\n' raises iLineNumber, which starts
	 * at 1.
	 */
	private class CharParseStatus {
		private CharProvider charProvider;
		private boolean fHasChar;
		private char cCurrentChar;
		private int iLineNumber;

		public CharParseStatus(CharProvider charProvider) {
			this.charProvider = charProvider;
			this.fHasChar = false;
			this.iLineNumber = 1;
		}

		/**
		 * Stays true while a peeked character is buffered, even after the provider is exhausted.
		 */
		public boolean HasChar() {
			return this.fHasChar || this.charProvider.HasChar();
		}

		public char PeekChar() {
			if (this.fHasChar) {
			} else {
				this.cCurrentChar = this.charProvider.GetChar();
				this.fHasChar = true;
			}
			return this.cCurrentChar;
		}

		public void EatChar() {
			if (this.fHasChar) {
			} else {
				this.cCurrentChar = this.charProvider.GetChar();
			}
			if (this.cCurrentChar == '\n') {
				++this.iLineNumber;
			}
			this.fHasChar = false;
			return;
		}

		public int GetLineNumber() {
			return this.iLineNumber;
		}
	}

	/**
	 * Maps a variable name to its value at evaluation time. Returning null, or a type the
	 * operators do not accept, makes every operation that uses that value yield null.
	 */
	public static interface VariableEvaluator {
		public Object Evaluate(String strVariableName);
	}

	private enum ParseTokenType {
		TypeLeftParenthesis,
		TypeRightParenthesis,
		TypeEqual,
		TypeDifferent,
		TypeSuperior,
		TypeSuperiorOrEqual,
		TypeInferior,
		TypeInferiorOrEqual,
		TypePlus,
		TypeMinus,
		TypeMultiply,
		TypeDivide,
		TypeNot,
		TypeAnd,
		TypeOr,
		TypeXor,
		TypeAsk,
		TypeColon,
		TypeElement,
		TypeError,
	}

	/**
	 * oValue holds the Element for TypeElement, the message String for TypeError, and null for
	 * operator and parenthesis tokens. strInput is the source text quoted in error messages. The
	 * reduction passes change type and oValue in place.
	 */
	private class ParseToken {
		/**
		 * The line count after the token's last character was consumed; error tokens created by
		 * the reduction passes carry 0.
		 */
		public int iLineNumber;
		public ParseTokenType type;
		public Object oValue;
		public String strInput;

		public ParseToken(int iLineNumber, ParseTokenType type, Object oValue, String strInput) {
			this.iLineNumber = iLineNumber;
			this.type = type;
			this.oValue = oValue;
			this.strInput = strInput;
		}
	}

	/**
	 * Skips spaces, tabs and line breaks, then reads one token. Returns null only when no input
	 * remains, and reports lexical problems as TypeError tokens.
	 */
	private ParseToken ParseGetToken(CharParseStatus charParseStatus) {
		ParseToken token = null;
		while (charParseStatus.HasChar() ) {
			char cCurrentChar = charParseStatus.PeekChar();
			if (cCurrentChar == ' ' || cCurrentChar == '\t' || cCurrentChar == '\n' || cCurrentChar == '\r') {
				charParseStatus.EatChar();
			} else {
				break;
			}
		}
		if (charParseStatus.HasChar()) {
			char cCurrentChar = charParseStatus.PeekChar();
			// The character is consumed before the switch, so each case can peek at the next one,
			// as the two-character operators do.
			charParseStatus.EatChar();
			switch (cCurrentChar) {
			case '(':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeLeftParenthesis, null,String.valueOf(cCurrentChar));
				break;

			case ')':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeRightParenthesis, null,String.valueOf(cCurrentChar));
				break;

			// A single '=' means equality, so "==" becomes two TypeEqual tokens.
			case '=':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeEqual, null, String.valueOf(cCurrentChar));
				break;

			case '!':
				if (charParseStatus.HasChar() && charParseStatus.PeekChar() == '=') {
					charParseStatus.EatChar();
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeDifferent, null, "!=");
				} else {
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeNot, null, "!");
				}
				break;

			case '<':
				// '<', '>' and '!' take an optional '=' only when it follows with no space in
				// between.
				if (charParseStatus.HasChar() && charParseStatus.PeekChar() == '=') {
					charParseStatus.EatChar();
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeInferiorOrEqual, null, "<=");
				} else {
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeInferior, null, "<");
				}
				break;

			case '>':
				if (charParseStatus.HasChar() && charParseStatus.PeekChar() == '=') {
					charParseStatus.EatChar();
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeSuperiorOrEqual, null, ">=");
				} else {
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeSuperior, null, ">");
				}
				break;

			case '+':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypePlus, null, String.valueOf(cCurrentChar));
				break;

			case '-':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeMinus, null, String.valueOf(cCurrentChar));
				break;

			case '*':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeMultiply, null, String.valueOf(cCurrentChar));
				break;

			case '/':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeDivide, null, String.valueOf(cCurrentChar));
				break;

			// |, & and ^ are single characters, so || becomes two Or tokens.
			case '|':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeOr, null, String.valueOf(cCurrentChar));
				break;

			case '&':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeAnd, null, String.valueOf(cCurrentChar));
				break;

			case '^':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeXor, null, String.valueOf(cCurrentChar));
				break;

			case '?':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeAsk, null, String.valueOf(cCurrentChar));
				break;

			case ':':
				token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeColon, null, String.valueOf(cCurrentChar));
				break;

			// Reads up to the next unescaped '"'. A backslash before t, n or r gives that control
			// character, and before any other character gives the character itself, so \" and \\
			// give " and \. strInput keeps the raw text, quotes included.
			case '\"':
				String strInput = "\"";
				String str = new String();
				boolean fBackSlash = false;
				while (true) {
					if (charParseStatus.HasChar()) {
						cCurrentChar = charParseStatus.PeekChar();
						charParseStatus.EatChar();
						strInput += cCurrentChar;
						if (fBackSlash) {
							switch (cCurrentChar) {
							case 't':
								str = str + '\t';
								break;

							case 'n':
								str = str + '\n';
								break;

							case 'r':
								str = str + '\r';
								break;

							default:
								str = str + cCurrentChar;
								break;

							}
							fBackSlash = false;
						} else if (cCurrentChar == '\\') {
							fBackSlash = true;
						} else if (cCurrentChar == '\"') {
							token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeElement, new ConstantElement(str), strInput);
							break;
						} else {
							str = str + cCurrentChar;
						}
					} else {
						// Input ended before the closing quote.
						token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeError, "Expecting end of string character '\"'", "");
						break;
					}
				}
				break;

			default:
				// A number is a run of digits with at most one '.', which may come first: ".5"
				// gives Double 0.5 and "42" gives Long 42. A second dot, as in 1.2.3, stops the
				// scan with an error token.
				if (cCurrentChar >= '0' && cCurrentChar <= '9' || cCurrentChar == '.') {
					String strNumber = String.valueOf(cCurrentChar);
					boolean fDot = false;
					if (cCurrentChar == '.') {
						fDot = true;
					}
					while (charParseStatus.HasChar()) {
						cCurrentChar = charParseStatus.PeekChar();
						if (cCurrentChar == '.') {
							if (fDot) {
								token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeError, "number formatted with more than one dot", "");
								break;
							} else {
								charParseStatus.EatChar();
								strNumber += cCurrentChar;
								fDot = true;
							}
						} else if (cCurrentChar >= '0' && cCurrentChar <= '9') {
							charParseStatus.EatChar();
							strNumber += cCurrentChar;
						} else {
							break;
						}
					}
					if (token == null) {
						Number number = null;
						if (fDot) {
							// The dot alone decides the type: "3.0" is a Double and "3" is a Long,
							// so 3.0 = 3 is compared after widening the Long.
							number = Double.valueOf(strNumber);
						} else {
							number = Long.valueOf(strNumber);
						}
						token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeElement, new ConstantElement(number), strNumber);
					} else {
					}
				} else if (cCurrentChar >= 'a' && cCurrentChar <= 'z' ||
						cCurrentChar >= 'A' && cCurrentChar <= 'Z' ||
						cCurrentChar == '_') {
					// An identifier starts with a letter or '_' and may go on with digits. No word
					// is reserved, so true is read as a variable name as well.
					String strVarType = String.valueOf(cCurrentChar);
					while (charParseStatus.HasChar()) {
						cCurrentChar = charParseStatus.PeekChar();
						if (cCurrentChar >= 'a' && cCurrentChar <= 'z' ||
								cCurrentChar >= 'A' && cCurrentChar <= 'Z' ||
								cCurrentChar == '_'  ||
								cCurrentChar >= '0' && cCurrentChar <= '9') {
							charParseStatus.EatChar();
							strVarType += cCurrentChar;
						} else {
							break;
						}
					}
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeElement, new VariableElement(strVarType), strVarType);
				} else {
					// Any other character, such as '#', becomes an error token carrying that
					// character.
					token = new ParseToken(charParseStatus.GetLineNumber(), ParseTokenType.TypeError, "unexpected character '" + cCurrentChar + "'", String.valueOf(cCurrentChar));
				}
				break;
			}
		}
		return token;
	}
}
