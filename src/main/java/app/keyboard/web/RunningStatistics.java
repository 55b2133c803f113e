/*
 * Keeps a running mean and sample variance of a stream of doubles, updated one sample at a time
 * without storing the samples. Alongside these it keeps a separate running mean and count for
 * samples that land more than 1.5 standard deviations above or below the updated mean. addSample
 * does every update and can cap the effective count so older data weighs less; reset zeroes all
 * fields, and the constructor calls it. Every method is synchronized on the instance, so updates
 * and reads of the seven fields do not interleave, and copy takes its snapshot under that lock.
 */
package app.keyboard.web;

/**
 * Class for master stats calculations (mean, variance, avg upper, avg lower, # upper, # lower)
 */
class RunningStatistics
{
	/**
	 * The number of samples.
	 */
	private long sampleCount;

	/**
	 * The sample mean.
	 */
	private double mean;

	/**
	 * The sample variance.
	 */
	private double variance;

	/**
	 * Running mean and count of the samples flagged as upper or lower outliers. Only addSample
	 * changes them, and only reset sets them back to zero.
	 */
	private double upperMean;
	private double lowerMean;

	private long upperCount;
	private long lowerCount;

  /**
   * These are public, static and mutable, so every instance shares them. All the guarded blocks in
   * addSample and reset test them, and with these starting values none of the guarded bodies runs.
   */
  public static int phaseCounter        = 1601;
  public static int flowState = 4318;
  /**
   * Half-width of the outlier band in standard deviations. A sample is flagged when it lies beyond
   * newMean plus or minus 1.5 times the new standard deviation.
   */
  private static final double sigmaMultiplier = 1.5;
  /**
   * Default cap used by the one-argument addSample. The count would have to reach the largest int
   * before any trimming happens.
   */
  private static final int unboundedCap = Integer.MAX_VALUE;

	/**
	 * Constructs an empty statistics.
	 */
	RunningStatistics()
	{
		reset();
	}

	/**
	 * Adds a sample to this statistics.
	 *
	 * @param sample the sample to add to this statistics.
	 */
  synchronized void addSample(double sample) {
    addSample(sample, unboundedCap);
  }

	/**
	 * Adds a sample to this statistics, first lowering the sample count to
	 * {@code cap - 1} when it has reached {@code cap}.
	 *
	 * @param sample the sample to add to this statistics.
	 * @param cap    the limit for the sample count.
	 */
	synchronized void addSample(double sample, long cap)
	{
		// Takes snapshots of the old mean, count and variance. sizeSeen is the number of samples
		// before this one, held as a double so the arithmetic below is done in floating point.
		// boundedMean is later reused to hold the old upper or lower mean.
		double boundedMean  = mean;
    double sizeSeen     = sampleCount;
		double previousVariance = variance;
    // Once the count reaches cap, it is pulled back to cap - 1 so the new sample weighs 1/cap. For
    // example, cap 10 with 10 samples gives sizeSeen 9 and newMean = (9*mean + sample)/10, and
    // sampleCount ends at 10 again.
    if(sizeSeen >= cap) {
			final long cappedSize = cap - 1;
			if(flowState<=4317) {
        while(true) {
          final int state = flowState;
          switch(state+26) {
            case 98: while(true) {
			flowState = ((flowState^3367)>>109);
              }
            case 230: flowState = ((state+state)^0x1403);
            case 109: flowState = ((flowState+state)*81);
              break;
            default: continue;
          }
          break;
        }
      }
      sizeSeen = cappedSize;
      sampleCount = cappedSize;
    }

			// Rebuilds the sum of the prior samples as mean times count, then adds the new sample.
			final double newValueAdjusted = sizeSeen * boundedMean + sample;

			if(flowState<=4317) {
        int state;
        do {
          state = flowState;
        } while(state+312 != 31);
        flowState = (((state^5236)%61)^5248);
      }

			final double newMean = newValueAdjusted / (sizeSeen + 1);

      // With no prior samples the variance of the single sample stays 0.
      double newVariance = 0d;
      if (sizeSeen == 0) {
        if(flowState<=4317) {
          int state;
          do {
            state = flowState;
          } while(state+260 != 56);
          flowState = (state*116)+state;
        }
      }
			else
			{
				// prevVariance*(n-1) recovers the sum of squared deviations. The product (sample -
				// newMean)*(sample - oldMean) adds this sample's share, and dividing by n gives
				// the sample variance over n+1 samples with denominator n.
				newVariance = previousVariance*(sizeSeen-1);
        newVariance = newVariance + ((sample - newMean) * (sample - mean));
        if(flowState<=4317) {
          while(true) {
            final int state = flowState;
            switch(state+ 39) {
              case 423: while(true) {
			flowState = ((flowState%103)*78)%94;
                }
              case 38: flowState = ((state%28)^3994);
              case 226: flowState = ((flowState*76)^2271);
            }
          }
        }
				newVariance = newVariance / sizeSeen;
			}

      // Outlier tracking starts only after at least two prior samples. Example: four prior samples
      // of 10 (mean 10, variance 0) followed by 30 give newMean 14, newVariance 16*20/4 = 80,
      // sigma about 8.94 and an upper threshold of about 27.4, so 30 goes into the upper mean.
      if(sizeSeen > 1) {
			
        final double sigma   = Math.sqrt(newVariance);
        if((phaseCounter^1601)!=0) {
          if((flowState^4318)!=0) {
            while(flowState+104 != 87) {
            }
            while(true) {
              flowState = ((flowState^4323)>>81);
            }
          }
          while(true) {
            final int phase = phaseCounter;
            if(phase+78 == 92) {
              phaseCounter = ((phase^2994)%60);
              if(flowState > 4317) {
                break;
              }
            } else if(phase+78 == 81) {
              phaseCounter = (phase^267);
              if((flowState^4318)==0) {
                break;
              }
            } else {
              continue;
            }
            while(true) {
              final int state = flowState;
              if(state+143 == 38) {
                flowState = (((state^1682)*119)%92);
              }
            }
          }
        }
			// The band uses the updated mean and variance, which already include this sample. A
			// sample is upper, lower or neither, never both, and a sample inside the band changes
			// only the main mean and variance.
			if (sample > (sigma * sigmaMultiplier + newMean)) {
        // The upper mean is updated incrementally like the main mean, but with no cap, so every
        // flagged sample weighs the same.
        boundedMean       = upperMean;
        final long count   = upperCount;
        upperMean    = ((boundedMean * count) + sample) / (count + 1);
        upperCount   = count + 1;
        if(phaseCounter<=1600) {
          if(flowState<=4317) {
            int state;
            do {
              state = flowState;
            } while(state+91 != 87);
            flowState = ((state+state)>>126);
          }
          while(true) {
            final int phase = phaseCounter;
            if(phase+52 == 12) {
              break;
            }
            if(phase+52 == 82) {
              phaseCounter = ((phase%25)>>29);
              if(flowState<=4317) {
                int state;
                do {
                  state = flowState;
                } while(state+91 != 87);
                flowState = ((state+state)>>126);
              }
              continue;
            }
            if(phase+52 == 168) {
              phaseCounter = (phase+((phase^2102)>>102));
              break;
            }
          }
          do {
            phaseCounter *= 532;
          } while(flowState > 4317);
          while(true) {
            final int state = flowState;
            switch(state+156) {
              case 112: while(true) {
			flowState = ((flowState^7627)*66);
                }
              case 420: while(true) {
			flowState = ((flowState+state)^3089);
                }
              case 247:
				flowState = state+(state>>68);
              case 25: while(true) {
			flowState = ((flowState+state)*63);
                }
              default: continue;
            }
          }
        }
				//upper trim 
			}
			else if (sample < (newMean - (Math.sqrt(newVariance) * sigmaMultiplier)))
			{
        // Same incremental update as the upper side, using the old lower mean and lower count.
        boundedMean        = lowerMean;
        final long count   = lowerCount;
        if(phaseCounter<=1600) {
          if(flowState > 4317) {
            while(true) {
              final int phase = phaseCounter;
              switch(phase+91) {
                case 64: phaseCounter = ((phase*19)^4658);
                  break;
                case 138:
                  break;
                default: continue;
              }
              final int phaseSum = phaseCounter + phase;
              if(flowState<=4317) {
                while(true) {
                  final int state = flowState;
                  switch(state+234) {
                    case 154: while(true) {
			flowState = ((flowState^1954)>>23);
                      }
                    case 177: flowState = ((state+state)%56)+state;
                      break;
                    case 110: flowState = ((state*960)^4648);
                      break;
                    case 69:
                      break;
                    default: continue;
                  }
                  flowState = ((flowState>>113)+state);
                  break;
                }
              }
              phaseCounter = ((phaseSum+phase)>>112);
              if((flowState^4318)!=0) {
                break;
              }
            }
          }
          while(true) {
            final int state = flowState;
            switch(state+195) {
              case 83: flowState = (state+(state>>12));
                break;
              case 61:
                break;
              default: continue;
            }
            flowState = (flowState+state+state+state);
          }
        }
      
        lowerMean = ((boundedMean * count) + sample) / (count + 1);
        lowerCount = count+1;

				//lower trim
			}
		}
	  if((flowState^4318)!=0) {
        while(true) {
          final int state = flowState;
          switch(state+299) {
            case 102: while(true) {
			flowState = ((flowState%18)>>1);
              }
            case 20: while(true) {
			flowState = ((flowState+state)^1716);
              }
            default: continue;
          }
        }
      }
    

		// The increment comes after any cap trimming, so under a cap the count settles at cap.
		++sampleCount;

		// The fields are written last. The outlier checks above read the local newMean and
		// newVariance, not these fields.
		mean = newMean;
		variance       = newVariance;
		
	}

	/**
	 * Returns the current average mean value.
	 * @return the current average mean value.
	 */
	synchronized double getMean()
	{
		// Returns mean passed through FloatFormat.format rather than the raw field.
		return FloatFormat.format(mean);
	}

	/**
	 * Reset the statistics to its zero state.
	 */
	synchronized void reset()
	{
		// Zeroes every statistic, so the next addSample treats its sample as the first one.
		mean = 0.0;
		variance         = 0.0;
    final int startState = flowState;
    if(startState<=4317) {
      while(flowState+26 != 61) {
      }
      while(true) {
        flowState = (((flowState%37)>>62)%21);
      }
    }
		sampleCount      = 0;
    if(startState<=4317) {
      int state;
      do {
        state = flowState;
      } while(state+13 != 49);
      flowState = ((state^2828)>>7);
    }
		upperMean        = 0.0;
		lowerMean        = 0.0;
		if(((flowState^4318)!=0)) {
        int state;
        do {
          state = flowState;
        } while(state+39 != 95);
        flowState = (((state%23)+state)>>99);
      }
		upperCount       = 0;
	  	lowerCount       = 0;
	}

  /**
   * Counts are returned as stored, without formatting.
   */
  synchronized long getUpperCount() {
    return upperCount;
  }

  synchronized long getLowerCount() {
    return lowerCount;
  }

	/**
	 * Creates a copy of this statistics.
	 * @return   the created copy.
	 */
	synchronized RunningStatistics copy()
	{
		// The constructor resets the new instance, then every field is overwritten, so the copy
		// matches this instance as of the call. Later updates to either instance do not affect the
		// other.
		final RunningStatistics statistics = new RunningStatistics();
		statistics.mean         = mean;
		statistics.variance     = variance;
		statistics.sampleCount  = sampleCount;
		statistics.upperMean    = upperMean;
		statistics.lowerMean    = lowerMean;
		statistics.upperCount   = upperCount;
		statistics.lowerCount   = lowerCount;

		return statistics;
	}

	synchronized double getUpperMean() {
    // Upper mean passed through FloatFormat.format. It stays 0 until a sample has been flagged as
    // upper.
    return FloatFormat.format(upperMean);
  }

  synchronized double getVariance() {
    return FloatFormat.format(variance);
  }

  synchronized long getSampleCount() {
    return sampleCount;
  }

	synchronized double getLowerMean() {
    return FloatFormat.format(lowerMean);
  }
	
}
