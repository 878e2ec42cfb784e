/*
 * Chooses a move for the side to move, either uniformly at random or by a shallow game-tree
 * search. The constructor builds the tree from the given board and runs alpha-beta, which writes
 * scores into the root's children. getBestMove then picks a child index and returns the move at
 * that index in the root board's move list.
 */
package brilalio;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

public class AI {
	
	Board board;
	int utilType;
	AINode rootNode;
	
	/**
	 * Search-tree node holding one board position, its score and the positions reached from it.
	 */
	public class AINode {
		
		private int utilVal;
		private Board board;
		private ArrayList<AINode> subNodes = new ArrayList<AINode>();
		
		public AINode(Board board) {
			this.board = board;
		}

		public Board getBoard() {
			return this.board;
		}
		
		public ArrayList<AINode> getSubNodes() {
			return this.subNodes;
		}
		
		public int getUtilVal() {
			return this.utilVal;
		}
		
		public void setUtilVal(int utilVal) {
			this.utilVal = utilVal;
		}
		
		public void addSubNode(AINode newNode) {
			subNodes.add(newNode);
		}
	}
	
	/**
	 * Checked after each child is added, so a node keeps at most the first six moves in list
	 * order.
	 */
	int widthLimit = 5;
	
	//utilType:0(random), 1(difference), 2(opponent)
	public AI(int type, int depth, Board gameBoard) {
		this.rootNode = new AINode(gameBoard);
		this.utilType = type;
		
		//search tree is only needed for non-random play
		if(utilType != 0) {
			buildTree(rootNode, depth);
			// The starting window of -999999 to 999999 is wider than any stone-count utility the
			// board returns.
			alphaBeta(rootNode, depth, -999999, 999999, rootNode.getBoard().getTurn());
		}
	}
		
	/**
	 * Each child gets a cloned board with a cloned Move applied, so the parent board stays
	 * untouched, and it is scored right after that one move. A child is expanded only when its
	 * side to move has no capture available, so a pending capture, including the next link of a
	 * chain, leaves it a leaf.
	 */
	private void buildTree(AINode node, int depth) {
		if(depth == 0) return;	
		int width = 0;

		ArrayList<Move> moves = node.getBoard().getAllPossibleMoves();
		for(Move m : moves) {
		
			AINode subNode = new AINode(node.getBoard().clone());
			Board board = subNode.getBoard();
			board.updateBoard(m.clone());
		
			if(utilType == 1) subNode.setUtilVal(board.utility_difference());
			if(utilType == 2) subNode.setUtilVal(board.utility_opponentCount());
				
			node.addSubNode(subNode);
			
			Color turn = subNode.getBoard().getTurn();
			
			if(depth > 0 && subNode.getBoard().isPaika(turn)) {
				buildTree(subNode, depth-1);
			}	
			width++;
			if(width > widthLimit) break;
			
		}
	}
		
	/**
	 * Black minimizes and white maximizes, alternating at each level. Each visited child is
	 * overwritten with the running bound, not its own score. Once the window closes, the remaining
	 * children keep their build-time scores.
	 */
	private int alphaBeta(AINode node, int depth, int alpha, int beta, Color player) {
		
		if(node.getSubNodes().size() == 0 || depth == 0) {
			return node.getUtilVal();
		}
		
		ArrayList<AINode> subNodes = node.getSubNodes();
		
		//minimizer
		if(player == Color.black) {
			for(AINode n : subNodes) {
				beta = Math.min(beta, alphaBeta(n, depth - 1, alpha, beta, Color.white));
				n.setUtilVal(beta);
				if(beta <= alpha) break;
			}
			return beta;
		} else { //maximizer
			for(AINode n : subNodes) {
				alpha = Math.max(alpha, alphaBeta(n, depth - 1, alpha, beta, Color.black));
				n.setUtilVal(alpha);
				if(alpha >= beta) break;
			}
			return alpha;
		}
	}
	
	/**
	 * Type 0 needs at least one legal move, since Random.nextInt(0) throws. Otherwise the chosen
	 * child index is applied to a fresh move list, whose order matches the children because both
	 * come from the root board.
	 */
	public Move getBestMove() {
		
		if(this.utilType == 0) {
			Random rn = new Random();
			int moveCount = rootNode.getBoard().getAllPossibleMoves().size();
			return rootNode.getBoard().getAllPossibleMoves().get(rn.nextInt(moveCount));
		} else {
			int resultIdx = 0;
			ArrayList<AINode> subNodes = rootNode.getSubNodes();	
			// Starts from the first child, so the best-scored child wins and ties keep the earliest.
			// Example: white with children 2, -1, 3 picks index 2.
			int utilVal = subNodes.isEmpty() ? 0 : subNodes.get(0).getUtilVal();
			//minimizer
			
			//for difference
			//minimize minus
			if(rootNode.getBoard().getTurn() == Color.black) {
				for(int i=0; i<subNodes.size(); i++) {
					if(subNodes.get(i).getUtilVal() < utilVal) {
						utilVal = subNodes.get(i).getUtilVal();
						resultIdx = i;
					}
				}
			} else { //maximize plus
				for(int i=0; i<subNodes.size(); i++) {
					if(subNodes.get(i).getUtilVal() > utilVal) {
						utilVal = subNodes.get(i).getUtilVal();
						resultIdx = i;
					}	
				}
			}

			return rootNode.getBoard().getAllPossibleMoves().get(resultIdx);
		}
	}
}
