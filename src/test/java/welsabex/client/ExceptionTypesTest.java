/*
 * Checks three exception types whose methods look up functions in Clojure Vars, interned in a
 * namespace named after the class, and fall back to Throwable behaviour when a Var's root is nil.
 * Each test builds instances by reflection through make, binds Vars through bind, and reads
 * results back through printed or thrownBy. The bound list is shared state: bind appends to it and
 * unbind, run after every test, resets each entry so no binding outlives its test.
 */
package welsabex.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import welsabex.client.senders.RecoverableException;
import welsabex.client.senders.SenderException;

/**
 * Every test runs over all three types, since each loads its own namespace and holds its own
 * copy of the lookups.
 */
class ExceptionTypesTest {

    static Stream<Class<? extends RuntimeException>> types(){
        return Stream.of(BadRequestException.class, SenderException.class, RecoverableException.class);
    }

    /**
     * Every Var bound through bind during the current test, reset by unbind.
     */
    private final List<clojure.lang.Var> bound = new ArrayList<>();

    // Puts every Var a test bound back to nil, so the order of the tests does not matter.
    @AfterEach
    void unbind(){
        for (clojure.lang.Var v : bound) {
            // A nil root is what the types treat as no function, so they return to their default
            // behaviour.
            v.bindRoot(null);
        }
    }

    private clojure.lang.Var bind(Class<?> type, String name, Object fn){
        // RT.var finds or creates the Var in the namespace named after the class's full name, so
        // binding here is seen by that type's methods.
        clojure.lang.Var v = clojure.lang.RT.var(type.getName(), name);
        bound.add(v);
        v.bindRoot(fn);
        return v;
    }

    private static RuntimeException make(Class<? extends RuntimeException> type, String message, Throwable cause) throws Exception {
        // Each type is expected to expose a public (String, Throwable) constructor.
        return type.getConstructor(String.class, Throwable.class).newInstance(message, cause);
    }

    private static String printed(Throwable e){
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out, true));
        return out.toString();
    }

    // Calls a method by reflection and hands back what it threw, unwrapped.
    private static Throwable thrownBy(Method method, Object target, Object... args){
        // assertThrows fails the test if invoke returns normally, and getCause strips the
        // reflection wrapper to give the exception the method threw.
        return assertThrows(InvocationTargetException.class, () -> method.invoke(target, args)).getCause();
    }

    @ParameterizedTest
    @MethodSource("types")
    void plainUseActsAsRuntimeException(Class<? extends RuntimeException> type) throws Exception {
        IllegalStateException cause = new IllegalStateException("root");
        RuntimeException caught = null;
        try {
            // Thrown and caught as RuntimeException to show an unbound type is caught like any
            // unchecked exception.
            throw make(type, "msg", cause);
        } catch (RuntimeException e) {
            caught = e;
        }
        assertSame(type, caught.getClass());
        assertEquals("msg", caught.getMessage());
        assertSame(cause, caught.getCause());
        assertEquals(type.getName() + ": msg", caught.toString());
        String trace = printed(caught);
        // The trace must begin with the same text as toString, then a newline and a frame line.
        assertTrue(trace.startsWith(type.getName() + ": msg" + System.lineSeparator() + "\tat "), trace);
        assertTrue(trace.contains("Caused by: java.lang.IllegalStateException: root"), trace);
        // With no -clone bound, clone keeps Object's behaviour and refuses, since these types do
        // not implement Cloneable.
        assertInstanceOf(CloneNotSupportedException.class, thrownBy(type.getMethod("clone"), caught));
    }

    @ParameterizedTest
    @MethodSource("types")
    void boundGetMessageServesEarlierInstancesUntilNil(Class<? extends RuntimeException> type) throws Exception {
        RuntimeException e = make(type, "msg", null);
        List<Object> calls = new ArrayList<>();
        // Bound after e was built, so the Var is read at call time rather than captured at
        // construction.
        clojure.lang.Var v = bind(type, "-getMessage", new clojure.lang.AFn() {
            public Object invoke(Object self){
                calls.add(self);
                return "bound";
            }
        });
        assertEquals("bound", e.getMessage());
        // The function receives the instance itself as its only argument.
        assertEquals(List.of(e), calls);
        v.bindRoot(null);
        assertEquals("msg", e.getMessage());
    }

    @ParameterizedTest
    @MethodSource("types")
    void printStackTraceTriesOwnThenSharedThenThrowable(Class<? extends RuntimeException> type) throws Exception {
        RuntimeException e = make(type, "msg", null);
        List<List<Object>> sharedArgs = new ArrayList<>();
        bind(type, "-printStackTrace", new clojure.lang.AFn() {
            public Object invoke(Object self){
                sharedArgs.add(List.of(self));
                return null;
            }
            public Object invoke(Object self, Object writer){
                sharedArgs.add(List.of(self, writer));
                ((PrintWriter) writer).print("shared");
                return null;
            }
        });
        clojure.lang.Var own = bind(type, "-printStackTrace-PrintWriter", new clojure.lang.AFn() {
            public Object invoke(Object self, Object writer){
                ((PrintWriter) writer).print("own");
                return null;
            }
        });
        // The writer-specific Var wins over the shared -printStackTrace, which is not called at
        // all.
        assertEquals("own", printed(e));
        assertEquals(List.of(), sharedArgs);

        own.bindRoot(null);
        // With the specific Var nil, the shared function's two-argument arity gets the instance
        // and the writer.
        assertEquals("shared", printed(e));
        assertSame(e, sharedArgs.get(0).get(0));
        assertInstanceOf(PrintWriter.class, sharedArgs.get(0).get(1));
        // The no-argument overload calls the shared function with the instance alone.
        e.printStackTrace();
        assertEquals(List.of(e), sharedArgs.get(1));

        // Called early so the default trace can be checked before the test ends.
        unbind();
        assertTrue(printed(e).startsWith(type.getName() + ": msg" + System.lineSeparator() + "\tat "));
    }

    @ParameterizedTest
    @MethodSource("types")
    void boundResultsFollowTheCommentedRules(Class<? extends RuntimeException> type) throws Exception {
        RuntimeException e = make(type, "msg", null);
        bind(type, "-hashCode", new clojure.lang.AFn() {
            public Object invoke(Object self){
                // 0x1_0000_0005 is 4294967301 as a Long, and the int result keeps only its low 32
                // bits, which is 5.
                return 0x1_0000_0005L;
            }
        });
        assertEquals(5, e.hashCode());

        bind(type, "-equals", new clojure.lang.AFn() {
            public Object invoke(Object self, Object other){
                return null;
            }
        });
        // A nil result cannot become a primitive boolean, so equals throws.
        assertThrows(NullPointerException.class, () -> e.equals(e));

        Object copy = new Object();
        bind(type, "-clone", new clojure.lang.AFn() {
            public Object invoke(Object self){
                return copy;
            }
        });
        // The bound result is returned as is, even when it is not a copy of the exception.
        assertSame(copy, type.getMethod("clone").invoke(e));

        List<Object> filled = new ArrayList<>();
        bind(type, "-fillInStackTrace", new clojure.lang.AFn() {
            public Object invoke(Object self){
                filled.add(self);
                return self;
            }
        });
        // Compared by identity: -equals is still bound to return nil here.
        RuntimeException made = make(type, "new", null);
        // The constructor triggers fillInStackTrace exactly once, passing the new instance.
        assertEquals(1, filled.size());
        assertSame(made, filled.get(0));
        // With writableStackTrace false, construction skips fillInStackTrace, so the count stays
        // at 1.
        type.getConstructor(String.class, Throwable.class, boolean.class, boolean.class)
            .newInstance("fixed", null, true, false);
        assertEquals(1, filled.size());
    }

    @ParameterizedTest
    @MethodSource("types")
    void mainAppliesBoundFunctionElseUnsupported(Class<? extends RuntimeException> type) throws Exception {
        // The cast passes the array as the single argument rather than spreading it as varargs.
        Throwable missing = thrownBy(type.getMethod("main", String[].class), null, (Object) new String[]{"a"});
        assertInstanceOf(UnsupportedOperationException.class, missing);
        assertEquals(type.getName() + "/-main not defined", missing.getMessage());

        List<Object> args = new ArrayList<>();
        bind(type, "-main", new clojure.lang.AFn() {
            // The array's elements arrive as separate arguments, so two strings reach the
            // two-argument arity.
            public Object invoke(Object a, Object b){
                args.add(a);
                args.add(b);
                return null;
            }
        });
        type.getMethod("main", String[].class).invoke(null, (Object) new String[]{"a", "b"});
        assertEquals(List.of("a", "b"), args);
    }
}
