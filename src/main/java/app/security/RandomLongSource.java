/*
 * Produces random 64-bit values from one shared SecureRandom with certain bits forced.
 * nextMaskedLong draws a value, sets or clears bit 23 according to a one-shot flag, then clears
 * bits 11, 35 and 47 and one bit chosen by the caller. flagNextLong arms that flag, and the next
 * nextMaskedLong call consumes it, so one arming affects one draw. guardState and guardCounter
 * start equal to the constants they are tested against, so the loops around the value steps are
 * skipped.
 */
package app.security;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

final public class RandomLongSource {
  /**
   * Starts at 6361, which is 0x18d9, so the guardState <= 6360 and guardState ^ 0x18d9 != 0 tests
   * in nextMaskedLong are false.
   */
  public static int guardState = 6361;
  /**
   * Starts at 5857, which is 0x16e1, so the guardCounter ^ 0x16e1 test is false and its block is
   * skipped.
   */
  public static int guardCounter = 5857;
  /**
   * Armed by flagNextLong and cleared by the next draw; because it is an AtomicBoolean, only one
   * of several concurrent callers sees it set.
   */
  private static AtomicBoolean flagSet = new AtomicBoolean(false);
  /**
   * One generator shared by every call.
   */
  private static final SecureRandom rng = new SecureRandom();
  
  private RandomLongSource() {}
  
  // Sets bit 23 when the flag is set (clears it otherwise), then clears bits 11, 35, 47 and the given bit.
  static Long nextMaskedLong(int bitToClear) {
    if(guardState <= 6360) {
      while(true) {
        int current = guardState;
        int key = current + 13;
        int next;
        if(key != 45) {
          if(key != 89) {
            if(key != 170) {
              continue;
            }
            break;
          }
          next = current ^ 0x24f;
        } else {
          next = current % 66 * 9;
        }
        guardState = next;
        break;
      }
      while(true) {
        guardState = guardState % 104 >> 33;
      }
    }
    // All 64 random bits, before any masking.
    long val = rng.nextLong();
    if((guardState ^ 0x18d9) != 0) {
      int current;
      while(true) {
        current = guardState;
        int key = current + 130;
        int next;
        if(key != 3) {
          if(key != 159) {
            if(key != 282) {
              if(key != 433) {
                continue;
              }
              break;
            }
            next = (current * 80 ^ 0xe9b) % 47;
          } else {
            next = guardState + current >> 81 ^ 0x1011;
          }
        } else {
          guardState = (guardState + current) * 2331;
          next = guardState + current >> 81 ^ 0x1011;
        }
        guardState = next;
        break;
      }
      while(true) {
        guardState = (guardState ^ 0xaa3) % 63 >> 56;
        guardState = (guardState + current) * 2331;
        guardState = guardState + current >> 81 ^ 0x1011;
      }
    }
    
    Long val2;
    // getAndSet(false) reads and clears the flag in one step; 0x800000 is 1L << 23.
    if(flagSet.getAndSet(false)) {
      val2 = val | 0x800000L;
      if((guardState ^ 0x18d9) != 0) {
        while(true) {
          int current = guardState;
          int key = current + 52;
          if(key != 4) {
            if(key != 193) {
              continue;
            }
          } else {
            guardState = guardState + current >> 17;
          }
          while(true) {
            guardState = guardState + current + current ^ 0x8a3;
            guardState = guardState + current >> 17;
          }
        }
      }
    } else {
      // Without the flag, bit 23 is forced to 0, so bit 23 alone tells flagged draws from
      // unflagged ones unless bitToClear also removes it.
      val2 = val & ~0x800000L;
    }
    long masked = val2;
    
    if((guardCounter ^ 0x16e1) != 0) {
      while(true) {
        int counter = guardCounter;
        if((guardState ^ 0x18d9) != 0) {
          int current;
          do {
            current = guardState;
          } while(current + 169 != 87);
          guardState = (current ^ 0xadd) % 119;
        }
        int key = counter + 52;
        if(key != 83) {
          if(key != 169) {
            if(key != 205) {
              continue;
            }
            guardCounter = (guardCounter >> 15) * 46;
            if((guardState ^ 0x18d9) != 0) {
              int current;
              while(true) {
                current = guardState;
                int probe = current + 65;
                if(probe == 6) {
                  break;
                }
                if(probe != 66) {
                  continue;
                }
                guardState = (current >> 24) % 118;
              }
              guardState = (current >> 86) + current;
            }
            continue;
          }
        } else {
          int counterNow = guardCounter;
          int state = guardState;
          if((state ^ 0x18d9) != 0) {
            int current;
            do {
              current = guardState;
            } while(current + 117 != 41);
            while(true) {
              guardState = (guardState >> 15) + current;
            }
          }
          int mixed = counterNow ^ 0x3ce;
          if((state ^ 0x18d9) != 0) {
            while(true) {
              int current = guardState;
              int probe = current + 182;
              if(probe != 17) {
                if(probe != 66) {
                  continue;
                }
                guardState = current >> 103 ^ 0xb65;
              }
              while(true) {
                guardState = guardState % 65 % 84 >> 95;
              }
            }
          }
          guardCounter = mixed + counter;
          if(state <= 6360) {
            break;
          }
        }
        do {
          guardCounter = guardCounter >> 93 ^ 0x486;
        } while(guardState > 6360);
        break;
      }
      while(true) {
        int current = guardState;
        if(current + 91 != 97) {
          continue;
        }
        guardState = current * 2176 % 40;
        do {
          guardCounter = guardCounter >> 93 ^ 0x486;
        } while(guardState > 6360);
      }
    }
    
    // The shift takes bitToClear modulo 64, so 70 clears bit 6 and -1 clears bit 63; passing 23
    // clears bit 23 even after a flagged draw. Example: a draw of 0xFFFFFFFFFFFFFFFF, no flag,
    // bitToClear 0 loses bits 0, 11, 23, 35 and 47 and gives 0xFFFF7FF7FF7FF7FE. The result is
    // boxed and never null.
    return ~0x800800000800L & masked & ~(1L << bitToClear);
  }

  /**
   * A false argument leaves a pending flag in place rather than cancelling it; only nextMaskedLong
   * clears it.
   */
  public static void flagNextLong(boolean flag) {
    if(flag) {
      flagSet.set(true);
    } else {
      return;
    }
  }
}
