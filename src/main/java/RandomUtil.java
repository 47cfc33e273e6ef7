/*
 * Shared random helpers: randomInt takes the remainder of nextInt by max and its absolute value,
 * giving 0..max-1, and shuffle swaps input.length random index pairs in place.
 */
import java.util.Random;

class RandomUtil {

    static Random random = new Random();

    public static int randomInt(int max) {
        return Math.abs(random.nextInt() % max);
    }

    public static int[] shuffle(int[] input) {
        int rand1;
        int rand2;
        int temp;

        for (int i = 0; i < input.length; i++) {
            rand1 = randomInt(input.length);
            rand2 = randomInt(input.length);
            temp = input[rand1];
            input[rand1] = input[rand2];
            input[rand2] = temp;
        }

        return input;
    }
}
